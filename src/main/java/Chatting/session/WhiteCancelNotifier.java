/*
 * Runnable that posts the whiteboard-cancel notice stored under ID_CHATS_CUS_CN_WHITE to the chat
 * view.
 */
package Chatting.session;

final class WhiteCancelNotifier implements Runnable {
	private ChatConnection connection;

	WhiteCancelNotifier(ChatConnection connection) {
		this.connection = connection;
	}

	public final void run() {
		this.connection.chatView.appendMessage(this.connection.resourceBundle.getString("ID_CHATS_CUS_CN_WHITE"), 0);
	}
}
