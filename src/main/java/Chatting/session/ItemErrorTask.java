/*
 * Runnable that sets the transfer at the given index to state 2 and then calls sendFileBuffer on
 * the connection for that index.
 */
package Chatting.session;

final class ItemErrorTask implements Runnable {
	private int index;
	private ChatConnection connection;

	ItemErrorTask(ChatConnection connection, int index) {
		this.connection = connection;
		this.index = index;
	}

	public final void run() {
		connection.fileTransfers.get(index).setState(2);
		connection.sendFileBuffer(index);
	}
}
