/*
 * Runnable that posts the remote-cancel notice from resourceBundle to the chat view and then sends
 * command 'W' through it.
 */
package Chatting.session;

final class RemoteCancelNotifier implements Runnable {
	private ChatConnection connection;

	RemoteCancelNotifier(ChatConnection connection) {
		this.connection = connection;
	}

	public final void run() {
		this.connection.chatView.appendMessage(this.connection.resourceBundle.getString("ID_CHATS_CUS_CN_REMOTE"), 0);
		this.connection.chatView.sendCommand('W');
	}
}
