package Chatting.session;

final class ItemProgressResetTask implements Runnable {
	private int index;
	private ChatConnection chatPanel;

	ItemProgressResetTask(ChatConnection chatPanel, int index) {
		this.chatPanel = chatPanel;
		this.index = index;
	}

	public final void run() {
		this.chatPanel.fileTransfers.get(this.index).finished = true;
		this.chatPanel.fileTransfers.get(this.index).setState(5);
		this.chatPanel.fileTransfers.get(this.index).statusLabel.setForeground(this.chatPanel.color);
	}
}
