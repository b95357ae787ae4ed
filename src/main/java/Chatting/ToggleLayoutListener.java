/*
 * On mouse release, flips the Enter mode that ChatKeyListener reads and applies a region. Leaving
 * Enter-sends applies regionWide; switching to it applies regionNarrow.
 */
package Chatting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ToggleLayoutListener implements Listener {
   
   private ChatClient m;
   
   ToggleLayoutListener( ChatClient main ) {
      m = main;
   }
   
   public final void handleEvent(Event event) {
      if (event.type != SWT.MouseUp){
         return;
      }
      
      if (m.enterSends) {
         m.layoutData.applyRegion(m.regionWide);
      } else {
         m.layoutData.applyRegion(m.regionNarrow);
      }
      m.enterSends = !m.enterSends;
   }
}
