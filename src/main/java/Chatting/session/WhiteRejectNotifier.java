/*
 * Runnable that clears the chat view's whiteboardSent flag, then posts the whiteboard-reject
 * notice from resourceBundle.
 */
package Chatting.session;

final class WhiteRejectNotifier implements Runnable {
	private ChatConnection connection;

	WhiteRejectNotifier(ChatConnection connection) {
		this.connection = connection;
	}

	public final void run() {
		this.connection.chatView.whiteboardSent = false;
		this.connection.chatView.appendMessage(this.connection.resourceBundle.getString("ID_CHATS_CUS_RJ_WHITE"), 0);
	}
}
