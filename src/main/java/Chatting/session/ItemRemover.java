package Chatting.session;

import Chatting.Com.FileTransferThread;

final class ItemRemover implements Runnable {
	private int index;
	private ChatConnection chatPanel;

	ItemRemover(ChatConnection chatPanel, int index) {
		this.chatPanel = chatPanel;
		this.index = index;
	}

	public final void run() {
		FileTransferThread transfer;
		if ((transfer = chatPanel.fileTransfers.get(index)) != null) {
			transfer.setState(6);
			transfer.statusLabel.setForeground(chatPanel.color);
		}
		chatPanel.fileTransfers.remove(index);
	}
}
