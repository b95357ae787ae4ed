package Chatting.session;

import Chatting.Com.FileTransferThread;

final class ItemPauseTask implements Runnable {
	private int index;
	private ChatConnection chatPanel;

	ItemPauseTask(ChatConnection chatPanel, int index) {
		this.chatPanel = chatPanel;
		this.index = index;
	}

	public final void run() {
		FileTransferThread transfer;
		(transfer = chatPanel.fileTransfers.get(index)).finished = true;
		transfer.setState(9);
		transfer.statusLabel.setForeground(chatPanel.color);
	}
}
