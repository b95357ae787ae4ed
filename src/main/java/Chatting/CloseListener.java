/*
 * Handles the shell's close event: while the window reports it cannot close, the shell is only
 * hidden; otherwise the window's own close runs.
 */
package Chatting;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseListener implements Listener {

	private ChatClient window;
	
	CloseListener(ChatClient chatMain)
	{
		window = chatMain;
	}
	
	public final void handleEvent(Event event) {

		if (!window.isClosable(window)) {
			window.chatWindow.setVisible(false);
			// Clearing doit vetoes the close, so the shell survives.
			event.doit = false;
		} else {
			System.out.println("input shell.Close");
			window.closeWindow(window);
		}
	}
}
