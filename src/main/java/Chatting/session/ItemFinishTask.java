/*
 * Runnable that sets the entry stored under the item's transferId to state 13, recolours its label
 * and removes it from fileTransfers.
 */
package Chatting.session;

import Chatting.Com.FileTransferThread;

final class ItemFinishTask implements Runnable {
	private FileTransferThread item;
	private ChatConnection connection;

	ItemFinishTask(ChatConnection connection, FileTransferThread item) {
		this.connection = connection;
		this.item = item;
	}

	public final void run() {
		// The entry is fetched by id for each update, so both updates must come before the remove
		// call.
		connection.fileTransfers.get(this.item.transferId).setState(13);
		connection.fileTransfers.get(this.item.transferId).statusLabel.setForeground(this.connection.color);
		connection.fileTransfers.remove(this.item.transferId);
	}
}
