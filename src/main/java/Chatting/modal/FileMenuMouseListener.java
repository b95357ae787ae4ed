/*
 * Mouse handler for one menu label that reports the label's index when the mouse button is
 * released on it.
 */
package Chatting.modal;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

final class FileMenuMouseListener
  implements MouseListener
{
  private int index;
  private FileMenuDlg owner;
  
  FileMenuMouseListener(FileMenuDlg owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }
  
  public final void mouseUp(MouseEvent e)
  {
    // The result must be set before closing, because closing ends the event loop in showMenu,
    // which then returns result.
    owner.result = index;
    owner.shell.close();
  }
  
  public final void mouseDown(MouseEvent e) {}
  
  public final void mouseDoubleClick(MouseEvent e) {}
}
