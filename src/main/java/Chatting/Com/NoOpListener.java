/*
 * SWT listener that ignores every event; its constructor drops the transfer passed in, and both
 * fields stay null.
 */
package Chatting.Com;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class NoOpListener
  implements Listener
{
  private FileTransferThread owner;
  private Point anchor;

  NoOpListener(FileTransferThread transfer)
  {
  }

  public final void handleEvent(Event ev)
  {
  }
}
