package Chatting.session;

final class LineDispatcher implements Runnable {
	private ChatConnection chatPanel;

	LineDispatcher(ChatConnection chatPanel) {
		this.chatPanel = chatPanel;
	}

	public final void run() {
		String[] ss = chatPanel.recvUniqueName.split("\n");
		for (String s : ss) {
			chatPanel.chatView.appendMessage(s, chatPanel.chatView.userKeys.indexOf(chatPanel.recvUniqueKey));
		}
	}
}
