/*
 * Mouse listener whose three handlers do nothing; the window passed to the constructor is not
 * kept.
 */
package Chatting;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

final class NoOpMouseListener implements MouseListener {

	private ChatClient window;

	NoOpMouseListener(ChatClient chatMain) {
	}

	public final void mouseDoubleClick(MouseEvent event) {
	}

	public final void mouseDown(MouseEvent event) {
	}

	public final void mouseUp(MouseEvent event) {
	}
}
