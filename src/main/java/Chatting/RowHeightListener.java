package Chatting;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Makes each transcript row high enough for its 20-pixel Texts.
 */
final class RowHeightListener implements Listener {

	public final void handleEvent(Event event) {
		event.height = 26;
	}
}
