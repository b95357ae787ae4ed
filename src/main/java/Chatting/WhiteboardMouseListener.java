package Chatting;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

final class WhiteboardMouseListener implements MouseListener {

	private ChatClient app;

	// accepts the application instance
	// saves it for later
	WhiteboardMouseListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	// when we are clicked....
	public final void mouseUp(MouseEvent e) {
		if (app.whiteboardSent == false) {
			// only request the whiteboard once
			app.showStatus(
					app.resources
							.getString("ID_CHATS_RE_WHITEBORD"),
					0);
			app.session.startWhiteboard();
			// The flag is set only after startWhiteboard returns, so if that call throws, the next
			// click retries.
			app.whiteboardSent = true;
		}
	}

	public final void mouseDown(MouseEvent e) {
	}

	public final void mouseDoubleClick(MouseEvent e) {
	}
}
