package Chatting.session;

final class ItemErrorTask implements Runnable {
	private int index;
	private ChatConnection chatPanel;

	ItemErrorTask(ChatConnection chatPanel, int index) {
		this.chatPanel = chatPanel;
		this.index = index;
	}

	public final void run() {
		chatPanel.fileTransfers.get(index).setState(2);
		chatPanel.sendFileBuffer(index);
	}
}
