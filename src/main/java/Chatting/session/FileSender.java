package Chatting.session;

import Chatting.Com.FileTransferThread;

final class FileSender implements Runnable {
	private ChatConnection chatPanel;
	private FileTransferThread item;

	FileSender(ChatConnection chatPanel, FileTransferThread item) {
		this.chatPanel = chatPanel;
		this.item = item;
	}

	public final void run() {
		chatPanel.sendChunks(item);
	}
}
