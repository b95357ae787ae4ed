package Chatting;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Fits the input row to the chat area's width: Send and the Enter-mode label keep their places
 * from the right edge, and the input takes the region of the current Enter mode.
 */
final class InputRowResizeListener implements Listener {

	private ChatClient app;
	private Control send;
	private Control mode;

	InputRowResizeListener(ChatClient chatApp, Control send, Control mode) {
		this.app = chatApp;
		this.send = send;
		this.mode = mode;
	}

	public final void handleEvent(Event e) {
		int width = app.anchorPanel.getClientArea().width;
		send.setLocation(width - 108, 2);
		mode.setLocation(width - 44, 6);
		// narrow leaves room for Send and the label, wide reaches the label
		app.regionNarrow.width = width - 112;
		app.regionWide.width = width - 48;
		app.layoutData.applyRegion(app.enterSends ? app.regionNarrow : app.regionWide);
	}
}
