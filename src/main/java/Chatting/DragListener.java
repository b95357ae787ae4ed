/*
 * Moves the window by dragging its toolbar panel: a press on the panel records where the pointer
 * was, and each later move relocates the shell so that spot stays under the pointer.
 */
package Chatting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DragListener implements Listener {

	private Point dragOffset;

	private ChatClient window;
	
	DragListener(ChatClient chatMain)
	{
		window = chatMain;		
	}

	public final void handleEvent(Event event) {

		switch (event.type) {
		case SWT.MouseDown:
			if (event.widget == window.toolbarPanel) {
				dragOffset = new Point(event.x, event.y);
			}
			break;
		case SWT.MouseMove:
			if ((event.widget == window.toolbarPanel) && (dragOffset != null)) {
				// Maps the point from shell to display coordinates and subtracts the press offset,
				// e.g. 500,300 minus 40,10 puts the shell at 460,290.
				Point newPos = window.display.map(window.chatWindow, null, event.x, event.y);
				window.chatWindow.setLocation(newPos.x - dragOffset.x,
						newPos.y - dragOffset.y);
			}
			break;
		case SWT.MouseUp:
			// Cleared on any release, so moves do nothing until the next press on the title bar.
			dragOffset = null;
			break;
		default:
			break;
		}
	}
}
