/*
 * Runnable that posts the session-reject notice stored under ID_CHATS_CUS_RJ_SESSION to the chat
 * view.
 */
package Chatting.session;

final class SessionRejectNotifier implements Runnable {
	private ChatConnection connection;

	SessionRejectNotifier(ChatConnection connection) {
		this.connection = connection;
	}

	public final void run() {
		this.connection.chatView.appendMessage(this.connection.resourceBundle.getString("ID_CHATS_CUS_RJ_SESSION"), 0);
	}
}
