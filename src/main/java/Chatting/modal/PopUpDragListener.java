package Chatting.modal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PopUpDragListener implements Listener

{

  PopUpDragListener(PopUpListDlg dialog) { this.dlg = dialog; }
  
  // Handles mouse down/up/move/enter/exit and resize events for dragging the popup
  public final void handleEvent(Event evt)
  {
    switch (evt.type) {
    // Remembers the grab point in widget coordinates. A non-null dragOrigin means a
    // drag is in progress.
    case SWT.MouseDown: 
      this.dlg.dragOrigin = new Point(evt.x, evt.y);
      if (evt.widget == this.dlg.closeButton.label) {
        this.dlg.closeButton.setPressed(false);
      } 
      break;
    case SWT.MouseUp: 
      this.dlg.dragOrigin = null;
      if (evt.widget == this.dlg.closeButton.label) {
        // Closes only when released over the close button, so sliding off it
        // cancels the close.
        if (this.dlg.closeButton.updateHover(evt.x, evt.y))
          this.dlg.popupShell.close();
      } else return;
      break;
    case SWT.MouseMove: 
      if (this.dlg.dragOrigin != null) {
        // Maps to display coordinates and subtracts the grab point so it stays under the cursor.
        // For example, grab (10, 4) and cursor (300, 200) give location (290, 196).
        Point point = this.dlg.display.map(this.dlg.popupShell, null, evt.x, evt.y);
        this.dlg.popupShell.setLocation(point.x - this.dlg.dragOrigin.x, point.y - this.dlg.dragOrigin.y);
      } else {
        return;
      }
      break;
    case SWT.MouseEnter: 
      if (evt.widget == this.dlg.closeButton.label) {
        this.dlg.closeButton.setHover();
      } else {
        return;
      }
      break;
    case SWT.MouseExit: 
      if (evt.widget == this.dlg.closeButton.label) {
        this.dlg.closeButton.clearHover();
      } else {
        return;
      }
      break;
    case SWT.Resize: 
      System.out.println("resize");
      break;
    default:  return;
    }
  }
  
  private PopUpListDlg dlg;
}
