/*
 * One queued message. The single-thread writer runs these through write in the order that send
 * submitted them.
 */
package Chatting.session;

final class PacketWriter implements Runnable {
	private ChatConnection connection;
	private char type;
	private byte[] body;

	PacketWriter(ChatConnection connection, char type, byte[] body) {
		this.connection = connection;
		this.type = type;
		this.body = body;
	}

	public final void run() {
		connection.write(type, body);
	}
}
