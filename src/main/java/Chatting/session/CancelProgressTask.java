package Chatting.session;

import Chatting.Com.FileTransferThread;

final class CancelProgressTask implements Runnable {
	private int index;
	private ChatConnection chatPanel;

	CancelProgressTask(ChatConnection chatPanel, int index) {
		this.chatPanel = chatPanel;
		this.index = index;
	}

	public final void run() {
		FileTransferThread transfer;
		(transfer = chatPanel.fileTransfers.get(index)).finished = true;
		transfer.setState(8);
		transfer.statusLabel.setForeground(chatPanel.color);
	}
}
