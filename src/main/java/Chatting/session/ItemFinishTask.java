package Chatting.session;

import Chatting.Com.FileTransferThread;

final class ItemFinishTask implements Runnable {
	private FileTransferThread item;
	private ChatConnection chatPanel;

	ItemFinishTask(ChatConnection chatPanel, FileTransferThread item) {
		this.chatPanel = chatPanel;
		this.item = item;
	}

	public final void run() {
		chatPanel.fileTransfers.get(this.item.transferId).setState(13);
		chatPanel.fileTransfers.get(this.item.transferId).statusLabel.setForeground(this.chatPanel.color);
		chatPanel.fileTransfers.remove(this.item.transferId);
	}
}
