/*
 * Shows the localized connecting text through the app's showStatus, with 0 as its second argument.
 */
package Chatting;

final class ConnectingStatusRunnable implements Runnable {
	private ChatClient app;

	ConnectingStatusRunnable(ChatClient chatApp) {
		this.app = chatApp;
	}

	@Override
	public final void run() {
		app.showStatus(app.resources.getString("ID_CHATS_CONNECT_LODING"),
				0);
	}
}
