package Chatting;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RedrawListener implements Listener {
	private ChatClient app;

	
	RedrawListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	/**
	 * @param e the event
	 */
	public final void handleEvent(Event e) {
		// Any event this receives only schedules a repaint of the chat list.
		app.statusList.redraw();
	}
}
