/*
 * Runnable that sets the fileTransfers entry under the item's transferId to state 12, without
 * recolouring its label or removing it.
 */
package Chatting.session;

import Chatting.Com.FileTransferThread;

final class ItemStatusTask implements Runnable {
	private FileTransferThread item;
	private ChatConnection connection;

	ItemStatusTask(ChatConnection connection, FileTransferThread item) {
		this.connection = connection;
		this.item = item;
	}

	public final void run() {
		connection.fileTransfers.get(this.item.transferId).setState(12);
	}
}
