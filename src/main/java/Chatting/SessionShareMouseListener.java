/*
 * On mouse release, shows the session-share status text and asks the session to start session
 * sharing; presses and double clicks do nothing.
 */
package Chatting;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

final class SessionShareMouseListener implements MouseListener {

	private ChatClient app;

	// accepts the application instance
	// saves it for later
	SessionShareMouseListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	// when we are clicked....
	public final void mouseUp(MouseEvent e) {
		System.out.println("inputSession");
			// No flag guards this, so each click repeats both the status message and the request.
			app.showStatus(app.resources.getString("ID_CHATS_RE_SESSION_SHARE"), 0);
			app.session.startSessionShare();
	}

	public final void mouseDown(MouseEvent e) {
	}

	public final void mouseDoubleClick(MouseEvent e) {
	}
	
}
