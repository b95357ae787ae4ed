/*
 * Runnable that, when an entry exists at the index, sets it to state 10 and removes it. The label
 * colour is left unchanged.
 */
package Chatting.session;

final class ItemTimeoutTask implements Runnable {
	private int index;
	private ChatConnection connection;

	ItemTimeoutTask(ChatConnection connection, int index) {
		this.connection = connection;
		this.index = index;
	}

	public final void run() {
		if (connection.fileTransfers.get(index) == null) {
			return;
		}
		connection.fileTransfers.get(index).setState(10);
		connection.fileTransfers.remove(index);
	}
}
