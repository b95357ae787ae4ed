/*
 * Handles toggling the "view whole" checkbox in the popup list. It stores the new state in the
 * session and closes the popup with a negative code in selectedIndex: -2 when checked and -3 when
 * unchecked. These codes can't clash with table row indices.
 */
package Chatting.modal;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class PopUpCheckListener
  implements SelectionListener
{
  private PopUpListDlg dlg;
  
  PopUpCheckListener(PopUpListDlg dlg)
  {
    this.dlg = dlg;
  }
  
  public final void widgetSelected(SelectionEvent e)
  {
    if (dlg.viewWholeButton.getSelection()) {
      dlg.selectedIndex = -2;
      Chatting.util.AppContext.getInstance().getSession().viewWhole = true;
    } else {
      dlg.selectedIndex = -3;
      Chatting.util.AppContext.getInstance().getSession().viewWhole = false;
    }
    dlg.popupShell.close();
  }
  
  public final void widgetDefaultSelected(SelectionEvent e) {}
}
