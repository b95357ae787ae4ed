/*
 * On a double-click, records the selected table row in selectedIndex (SWT gives -1 when nothing is
 * selected) and closes the popup.
 */
package Chatting.modal;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

final class PopUpDoubleClickListener implements MouseListener

{

  PopUpDoubleClickListener(PopUpListDlg dialog) { this.dlg = dialog; }
  
  public final void mouseUp(MouseEvent e) {}
  
  public final void mouseDown(MouseEvent e) {}
  
  public final void mouseDoubleClick(MouseEvent e)
  {
    this.dlg.selectedIndex = this.dlg.table.getSelectionIndex();
    this.dlg.popupShell.close();
  }
  
  private PopUpListDlg dlg;
}
