package Chatting.modal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Traverse listener for the connect dialog; every traversal except escape passes through
 * unchanged.
 */
final class ConnectMotionVetoListener
  implements Listener
{
  private ConnectMotionDlg dialog;
  
  ConnectMotionVetoListener(ConnectMotionDlg dialog)
  {
  }
  
  public final void handleEvent(Event evt)
  {
    // Suppress escape traversal so the dialog is not closed by it
    if (evt.detail == SWT.TRAVERSE_ESCAPE) {
      evt.doit = false;
    }
  }
}
