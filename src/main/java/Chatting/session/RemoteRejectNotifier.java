package Chatting.session;

final class RemoteRejectNotifier implements Runnable {
	private ChatConnection chatPanel;

	RemoteRejectNotifier(ChatConnection chatPanel) {
		this.chatPanel = chatPanel;
	}

	public final void run() {
		this.chatPanel.chatView.remoteSent = false;
		this.chatPanel.chatView.appendMessage(this.chatPanel.resourceBundle.getString("ID_CHATS_CUS_RJ_REMOTE"), 0);
	}
}
