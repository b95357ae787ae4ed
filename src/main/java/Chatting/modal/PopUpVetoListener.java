package Chatting.modal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Traverse listener for the popup; every traversal except escape passes through unchanged.
 */
final class PopUpVetoListener implements Listener

{

  PopUpVetoListener(PopUpListDlg dialog) {}
  
  public final void handleEvent(Event evt)
  {
    // Suppress escape traversal so the popup is not closed by it
    if (evt.detail == SWT.TRAVERSE_ESCAPE) {
      evt.doit = false;
    }
  }
  
  private PopUpListDlg dlg;
}
