/*
 * Runnable that sets the entry under the item's transferId to state 7 and recolours its status
 * label. The entry stays in fileTransfers.
 */
package Chatting.session;

import Chatting.Com.FileTransferThread;

final class ItemSuccessTask implements Runnable {
	private FileTransferThread item;
	private ChatConnection connection;

	ItemSuccessTask(ChatConnection connection, FileTransferThread item) {
		this.connection = connection;
		this.item = item;
	}

	public final void run() {
		this.connection.fileTransfers.get(item.transferId).setState(7);
		this.connection.fileTransfers.get(item.transferId).statusLabel.setForeground(this.connection.color);
	}
}
