/*
 * Runnable that marks the transfer at the given index finished, sets state 9 and recolours its
 * status label, keeping the entry.
 */
package Chatting.session;

import Chatting.Com.FileTransferThread;

final class ItemPauseTask implements Runnable {
	private int index;
	private ChatConnection connection;

	ItemPauseTask(ChatConnection connection, int index) {
		this.connection = connection;
		this.index = index;
	}

	public final void run() {
		FileTransferThread transfer = connection.fileTransfers.get(index);
		// Once finished is set, ProgressRefresher skips any later redraw of this item.
		transfer.finished = true;
		transfer.setState(9);
		transfer.statusLabel.setForeground(connection.color);
	}
}
