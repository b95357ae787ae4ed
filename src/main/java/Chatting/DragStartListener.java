/*
 * Keeps the latest mouse-down point on the window as dragStart and clears it on release; double
 * clicks do nothing.
 */
package Chatting;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;

final class DragStartListener implements MouseListener {

	private ChatClient window;	
	
	DragStartListener(ChatClient chatMain) {
		window = chatMain;		
	}

	public final void mouseUp(MouseEvent event) {
		window.dragStart = null;
	}

	public final void mouseDown(MouseEvent event) {
		// Prints a trace line to standard output on each press.
		System.out.println("jdoe ==== mouse down");
		window.dragStart = new Point(event.x, event.y);
	}

	public final void mouseDoubleClick(MouseEvent event) {
	}
}
