package Chatting.session;

final class SessionFailNotifier implements Runnable {
	private ChatConnection chatPanel;

	SessionFailNotifier(ChatConnection chatPanel) {
		this.chatPanel = chatPanel;
	}

	public final void run() {
		this.chatPanel.chatView.appendMessage(this.chatPanel.resourceBundle.getString("ID_CHATS_CUS_FL_SESSION"), 0);
	}
}
