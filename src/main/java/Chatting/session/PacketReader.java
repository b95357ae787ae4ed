package Chatting.session;

final class PacketReader implements Runnable {
	private ChatConnection chatPanel;

	PacketReader(ChatConnection chatPanel) {
		this.chatPanel = chatPanel;
	}

	public final void run() {
		chatPanel.readLoop();
	}
}
