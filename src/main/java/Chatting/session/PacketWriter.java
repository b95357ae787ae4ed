package Chatting.session;

final class PacketWriter implements Runnable {
	private ChatConnection chatPanel;
	private char type;
	private byte[] body;

	PacketWriter(ChatConnection chatPanel, char type, byte[] body) {
		this.chatPanel = chatPanel;
		this.type = type;
		this.body = body;
	}

	public final void run() {
		chatPanel.write(type, body);
	}
}
