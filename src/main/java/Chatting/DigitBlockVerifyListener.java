/*
 * Blanks inserted text that starts with a digit while Ctrl is held, so Ctrl+digit adds only the
 * shortcut text from ChatKeyListener.
 */
package Chatting;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

final class DigitBlockVerifyListener implements VerifyListener {
   
   private ChatClient m;
   
   DigitBlockVerifyListener(ChatClient m) {
      this.m = m;
   }
   
   public final void verifyText(VerifyEvent event) {
      // Empty text, as on a deletion, makes charAt throw; the catch leaves such events unchanged.
      try {
         if (    (event.text.charAt(0) >= '0' && event.text.charAt(0) <= '9')    && m.ctrlDown ) {
            event.text = "";
         }
      } catch (Exception e) {
         
      }
   }
}
