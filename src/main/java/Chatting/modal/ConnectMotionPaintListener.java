/*
 * Repaint handler for the loading window that moves it back beside its parent, so the window
 * follows the parent when the parent moves.
 */
package Chatting.modal;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

final class ConnectMotionPaintListener
  implements PaintListener
{
  private ConnectMotionDlg2 dlg;
  
  ConnectMotionPaintListener(ConnectMotionDlg2 dlg)
  {
    this.dlg = dlg;
  }
  
  public final void paintControl(PaintEvent e)
  {
    dlg.display.map(dlg.parentShell, null, dlg.parentShell.getBounds().x, dlg.parentShell.getBounds().y);
    // Same formula as showLoadingIndicator: parent origin plus offsets plus 14 across and 80 down.
    dlg.loadingShell.setLocation(dlg.parentShell
      .getBounds().x + dlg.offsetX + 14, dlg.parentShell.getBounds().y + dlg.offsetY + 80);
  }
}
