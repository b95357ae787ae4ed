/*
 * Composite whose preferred size is always 200 by 30, whatever hints a layout passes.
 */
package Chatting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

final class FixedSizeComposite3 extends Composite {
   private ChatClient m;

   FixedSizeComposite3(ChatClient m, Composite parent, int style) {
      super(parent, SWT.SHADOW_OUT);      
   }

   public final Point computeSize(int widthHint, int heightHint, boolean changed) {
      return new Point(200, 30);
   }
}
