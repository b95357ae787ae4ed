/*
 * Paint listener that keeps the window reference but draws nothing.
 */
package Chatting;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

final class PaintHandler implements PaintListener {

	private ChatClient window;

	PaintHandler(ChatClient chatMain) {
		window = chatMain;
	}

	public final void paintControl(PaintEvent event) {
	}
}
