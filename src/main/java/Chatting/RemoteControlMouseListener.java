package Chatting;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * This class listens for mouse events on the Remote Control button.
 */

final class RemoteControlMouseListener implements MouseListener {

	private ChatClient app;

	/**
	 * Constructor; saves the application.
	 * 
	 * @param chatApp
	 *            the application reference
	 */
	RemoteControlMouseListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	/** {@inheritDoc} */
	public final void mouseUp(MouseEvent e) {
		// The first click shows the request status and starts remote control. Later clicks only
		// show the already-requested message.
		if (app.remoteSent == false) {
			app.showStatus(app.resources.getString("ID_CHATS_RE_REMOTE"),
					0);
			app.session.startRemoteControl();
			app.remoteSent = true;
		} else {
			app.showStatus(app.resources.getString("ID_CHATS_ISRE_REMOTE"),
					0);
		}
	}

	/** {@inheritDoc} */
	public final void mouseDown(MouseEvent e) {
	}

	/** {@inheritDoc} */
	public final void mouseDoubleClick(MouseEvent e) {
	}
}
