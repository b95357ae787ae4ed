/*
 * Posted to the UI thread by onViewerWait; it shows the space-joined viewer details through
 * showStatus.
 */
package Chatting.session;

final class ViewerWaitNotifier implements Runnable {
	private ChatConnection connection;
	private String text;

	ViewerWaitNotifier(ChatConnection connection, String text) {
		this.connection = connection;
		this.text = text;
	}

	public final void run() {
		this.connection.chatView.showStatus(text, 0);
	}
}
