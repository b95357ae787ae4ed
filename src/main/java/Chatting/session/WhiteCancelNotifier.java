package Chatting.session;

final class WhiteCancelNotifier implements Runnable {
	private ChatConnection chatPanel;

	WhiteCancelNotifier(ChatConnection chatPanel) {
		this.chatPanel = chatPanel;
	}

	public final void run() {
		this.chatPanel.chatView.appendMessage(this.chatPanel.resourceBundle.getString("ID_CHATS_CUS_CN_WHITE"), 0);
	}
}
