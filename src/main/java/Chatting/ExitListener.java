/*
 * Listener that only prints a trace line when fired; the window argument is not kept.
 */
package Chatting;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ExitListener implements Listener {

	private ChatClient window;

	ExitListener(ChatClient chatMain) {
	}

	public final void handleEvent(Event event) {
		System.out.println("exit!!!!");

	}
}
