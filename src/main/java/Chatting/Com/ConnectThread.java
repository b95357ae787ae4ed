/*
 * Runs the blocking accept of the owner's ServerConnector on its own thread so that
 * ChatConnection.start() can return, choosing between a fixed port and a stepped port from the
 * owner's clientMode.
 */
package Chatting.Com;

final class ConnectThread extends Thread {

	private ChatConnection owner;

	ConnectThread(ChatConnection owner) {
		this.owner = owner;
	}

	public final void run() {
		if (!owner.clientMode) {
			owner.server.acceptOnPort(owner.listenPort);
		} else {
			owner.server.acceptFromPort(owner.listenPort);
		}
	}
}
