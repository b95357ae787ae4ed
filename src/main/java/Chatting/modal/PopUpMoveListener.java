/*
 * Keeps the popup attached to its parent shell. On each event it repaints the popup background,
 * then puts the popup at the parent origin plus (4 + xOffset, yOffset). For example, parent
 * (100,50) with offsets (10,20) gives (114,70).
 */
package Chatting.modal;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PopUpMoveListener implements Listener

{

  PopUpMoveListener(PopUpListDlg dialog) { this.dlg = dialog; }
  
  public final void handleEvent(Event evt)
  {
    this.dlg.paintBackground();
    Rectangle rect = this.dlg.parentShell.getBounds();
    this.dlg.popupShell.setLocation(rect.x + 4 + this.dlg.xOffset, rect.y + this.dlg.yOffset);
  }
  
  private PopUpListDlg dlg;
}
