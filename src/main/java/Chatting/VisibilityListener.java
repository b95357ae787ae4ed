package Chatting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Keeps the window's visible flag, which the clock reads before redrawing.
 */
final class VisibilityListener implements Listener {

	private ChatClient app;

	VisibilityListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	public final void handleEvent(Event event) {
		app.visible = event.type == SWT.Show;
	}
}
