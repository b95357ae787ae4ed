/*
 * Runnable that puts the transfer at the given index into state 4, recolours its label and drops
 * it from fileTransfers.
 */
package Chatting.session;

final class ItemAbortTask implements Runnable {
	private int index;
	private ChatConnection connection;

	ItemAbortTask(ChatConnection connection, int index) {
		this.connection = connection;
		this.index = index;
	}

	public final void run() {
		// Does nothing when no entry is stored under the index.
		if (connection.fileTransfers.get(index) == null) {
			return;
		}
		connection.fileTransfers.get(index).setState(4);
		connection.fileTransfers.get(index).statusLabel.setForeground(connection.color);
		connection.fileTransfers.remove(index);
	}
}
