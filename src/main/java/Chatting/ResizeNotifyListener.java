/*
 * Raises the event's width and height to at least 300 and 50, then sends a synthetic MouseUp at
 * (300, 20) to the status list.
 */
package Chatting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ResizeNotifyListener implements Listener {
	private ChatClient app;

	ResizeNotifyListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	public final void handleEvent(Event e) {
		// For example, a width of 120 becomes 300 while 450 stays 450.
		e.width = Math.max(e.width, 300);
		e.height = Math.max(e.height, 50);
		Event mouseUpEvent = new Event();
		mouseUpEvent.type = SWT.MouseUp;
		mouseUpEvent.x = 300;
		mouseUpEvent.y = 20;
		app.statusList.notifyListeners(SWT.MouseUp, mouseUpEvent);
	}
}
