/*
 * Runnable that clears the chat view's remoteSent flag, then posts the remote-reject notice from
 * resourceBundle.
 */
package Chatting.session;

final class RemoteRejectNotifier implements Runnable {
	private ChatConnection connection;

	RemoteRejectNotifier(ChatConnection connection) {
		this.connection = connection;
	}

	public final void run() {
		this.connection.chatView.remoteSent = false;
		this.connection.chatView.appendMessage(this.connection.resourceBundle.getString("ID_CHATS_CUS_RJ_REMOTE"), 0);
	}
}
