/*
 * Closes the popup list as soon as it loses activation, so clicking anywhere else dismisses it;
 * selectedIndex keeps whatever value it had before.
 */
package Chatting.modal;

import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;

final class PopUpShellListener implements ShellListener

{

  PopUpShellListener(PopUpListDlg dialog) { this.dlg = dialog; }
  
  public final void shellIconified(ShellEvent e) {}
  
  public final void shellDeiconified(ShellEvent e) {}
  
  public final void shellDeactivated(ShellEvent e) {
    this.dlg.popupShell.close();
  }
  
  public final void shellClosed(ShellEvent e) {}
  
  public final void shellActivated(ShellEvent e) {}
  
  private PopUpListDlg dlg;
}
