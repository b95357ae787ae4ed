/*
 * Runs readLoop on the daemon reader thread that connect starts.
 */
package Chatting.session;

final class PacketReader implements Runnable {
	private ChatConnection connection;

	PacketReader(ChatConnection connection) {
		this.connection = connection;
	}

	public final void run() {
		connection.readLoop();
	}
}
