package Chatting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class MainMenuListener implements Listener {
	private ChatClient app;

	/**
	 * Constructor.
	 * @param chatApp the ChatClient instance this listener works on
	 */
	MainMenuListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	/**
	 * Process the event.
	 * 
	 * @param event the event to handle
	 */
	public final void handleEvent(Event event) {
		// Only mouse release opens the main menu. Presses and other event types are ignored.
		if (event.type == SWT.MouseUp) {
			app.showMainMenu();

		}
	}

}
