package Chatting.session;

import Chatting.Com.FileTransferThread;

final class ItemSuccessTask implements Runnable {
	private FileTransferThread item;
	private ChatConnection chatPanel;

	ItemSuccessTask(ChatConnection chatPanel, FileTransferThread item) {
		this.chatPanel = chatPanel;
		this.item = item;
	}

	public final void run() {
		this.chatPanel.fileTransfers.get(item.transferId).setState(7);
		this.chatPanel.fileTransfers.get(item.transferId).statusLabel.setForeground(this.chatPanel.color);
	}
}
