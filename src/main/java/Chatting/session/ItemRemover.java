/*
 * Runnable that sets the transfer at the given index to state 6 and recolours its label if it
 * exists, then removes the index from fileTransfers.
 */
package Chatting.session;

import Chatting.Com.FileTransferThread;

final class ItemRemover implements Runnable {
	private int index;
	private ChatConnection connection;

	ItemRemover(ChatConnection connection, int index) {
		this.connection = connection;
		this.index = index;
	}

	public final void run() {
		FileTransferThread transfer;
		if ((transfer = connection.fileTransfers.get(index)) != null) {
			transfer.setState(6);
			transfer.statusLabel.setForeground(connection.color);
		}
		// Removal runs even when no entry was found.
		connection.fileTransfers.remove(index);
	}
}
