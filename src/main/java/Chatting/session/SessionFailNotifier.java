/*
 * Runnable that posts the session-failure notice stored under ID_CHATS_CUS_FL_SESSION to the chat
 * view.
 */
package Chatting.session;

final class SessionFailNotifier implements Runnable {
	private ChatConnection connection;

	SessionFailNotifier(ChatConnection connection) {
		this.connection = connection;
	}

	public final void run() {
		this.connection.chatView.appendMessage(this.connection.resourceBundle.getString("ID_CHATS_CUS_FL_SESSION"), 0);
	}
}
