/*
 * Draws the app's header text at (300, 10) on every paint, leaving the background behind the text
 * transparent.
 */
package Chatting;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

final class TextPaintListener implements PaintListener {
	private ChatClient app;

	TextPaintListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	public final void paintControl(PaintEvent e) {
		e.gc.drawText(this.app.headerText, 300, 10, true);
	}
}
