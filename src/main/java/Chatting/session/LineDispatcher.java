/*
 * Runnable that splits the received text in recvUniqueName on newlines and appends each line to
 * the chat view.
 */
package Chatting.session;

final class LineDispatcher implements Runnable {
	private ChatConnection connection;

	LineDispatcher(ChatConnection connection) {
		this.connection = connection;
	}

	public final void run() {
		String[] ss = connection.recvUniqueName.split("\n");
		for (String s : ss) {
			// Each line is tagged with the position of recvUniqueKey in userKeys, so "a\nb" yields
			// two appends.
			connection.chatView.appendMessage(s, connection.chatView.userKeys.indexOf(connection.recvUniqueKey));
		}
	}
}
