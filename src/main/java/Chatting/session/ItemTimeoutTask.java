package Chatting.session;

final class ItemTimeoutTask implements Runnable {
	private int index;
	private ChatConnection chatPanel;

	ItemTimeoutTask(ChatConnection chatPanel, int index) {
		this.chatPanel = chatPanel;
		this.index = index;
	}

	public final void run() {
		if (chatPanel.fileTransfers.get(index) == null) {
			return;
		}
		chatPanel.fileTransfers.get(index).setState(10);
		chatPanel.fileTransfers.remove(index);
	}
}
