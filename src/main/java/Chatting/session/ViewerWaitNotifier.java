package Chatting.session;

final class ViewerWaitNotifier implements Runnable {
	private ChatConnection chatPanel;
	private String text;

	ViewerWaitNotifier(ChatConnection chatPanel, String text) {
		this.chatPanel = chatPanel;
		this.text = text;
	}

	public final void run() {
		this.chatPanel.chatView.showStatus(text, 0);
	}
}
