package Chatting.session;

final class WhiteRejectNotifier implements Runnable {
	private ChatConnection chatPanel;

	WhiteRejectNotifier(ChatConnection chatPanel) {
		this.chatPanel = chatPanel;
	}

	public final void run() {
		this.chatPanel.chatView.whiteboardSent = false;
		this.chatPanel.chatView.appendMessage(this.chatPanel.resourceBundle.getString("ID_CHATS_CUS_RJ_WHITE"), 0);
	}
}
