package Chatting.session;

final class ItemAbortTask implements Runnable {
	private int index;
	private ChatConnection chatPanel;

	ItemAbortTask(ChatConnection chatPanel, int index) {
		this.chatPanel = chatPanel;
		this.index = index;
	}

	public final void run() {
		if (chatPanel.fileTransfers.get(index) == null) {
			return;
		}
		chatPanel.fileTransfers.get(index).setState(4);
		chatPanel.fileTransfers.get(index).statusLabel.setForeground(chatPanel.color);
		chatPanel.fileTransfers.remove(index);
	}
}
