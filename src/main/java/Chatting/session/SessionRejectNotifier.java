package Chatting.session;

final class SessionRejectNotifier implements Runnable {
	private ChatConnection chatPanel;

	SessionRejectNotifier(ChatConnection chatPanel) {
		this.chatPanel = chatPanel;
	}

	public final void run() {
		this.chatPanel.chatView.appendMessage(this.chatPanel.resourceBundle.getString("ID_CHATS_CUS_RJ_SESSION"), 0);
	}
}
