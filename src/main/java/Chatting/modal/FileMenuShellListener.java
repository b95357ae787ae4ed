/*
 * Closes the file menu as soon as it loses activation, such as a click elsewhere, so it behaves
 * like a dropdown; result then stays -1 unless an entry was already chosen.
 */
package Chatting.modal;

import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;

final class FileMenuShellListener
  implements ShellListener
{
  private FileMenuDlg owner;
  
  FileMenuShellListener(FileMenuDlg owner)
  {
    this.owner = owner;
  }
  
  public final void shellIconified(ShellEvent e) {}
  
  public final void shellDeiconified(ShellEvent e) {}
  
  public final void shellDeactivated(ShellEvent e)
  {
    owner.shell.close();
  }
  
  public final void shellClosed(ShellEvent e) {}
  
  public final void shellActivated(ShellEvent e) {}
}
