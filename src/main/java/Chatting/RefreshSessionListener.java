package Chatting;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RefreshSessionListener implements Listener {
	
	private ChatClient app;

	/**
	 * Constructor.
	 * @param chatApp the app this is working on
	 */
	RefreshSessionListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	/** 
	 * Handle the event.
	 * @param event the event to process
	 */
	public final void handleEvent(Event event) {
		// Every event type this is registered for triggers a refresh, and the event itself is
		// never inspected.
		app.refreshSession();
	}

}
