package Chatting.session;

import Chatting.Com.FileTransferThread;

final class ItemStatusTask implements Runnable {
	private FileTransferThread item;
	private ChatConnection chatPanel;

	ItemStatusTask(ChatConnection chatPanel, FileTransferThread item) {
		this.chatPanel = chatPanel;
		this.item = item;
	}

	public final void run() {
		chatPanel.fileTransfers.get(this.item.transferId).setState(12);
	}
}
