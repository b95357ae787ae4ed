package Chatting;

import org.eclipse.jface.dialogs.IDialogConstants;

final class ConnectFailRunnable implements Runnable {
	private ChatClient app;

	ConnectFailRunnable(ChatClient chatApp) {
		this.app = chatApp;
	}

	@Override
	public final void run() {
		// The customer's chat program could not be reached: the controls stay off.
		new AlertDialog(app, app.chatWindow, app.windowTitle, null, app.resources.getString("ID_CHATS_CONNECT_FAIL"),
				0, new String[] { IDialogConstants.OK_LABEL }, 0).open();
	}
}
