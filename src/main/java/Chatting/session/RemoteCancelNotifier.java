package Chatting.session;

final class RemoteCancelNotifier implements Runnable {
	private ChatConnection chatPanel;

	RemoteCancelNotifier(ChatConnection chatPanel) {
		this.chatPanel = chatPanel;
	}

	public final void run() {
		this.chatPanel.chatView.appendMessage(this.chatPanel.resourceBundle.getString("ID_CHATS_CUS_CN_REMOTE"), 0);
		this.chatPanel.chatView.sendCommand('W');
	}
}
