package Chatting;

final class SendMessageRunnable implements Runnable {
	private String message;

	private ChatClient app;

	/**
	 * Constructor.
	 * @param chatApp the app to act on
	 * @param msg the message
	 */
	SendMessageRunnable(ChatClient chatApp, String msg) {
		this.app = chatApp;
		this.message = msg;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		// userName is read when run executes, while the message is fixed at construction.
		this.app.session.sendMessage(this.app.userName, this.message);
	}
}
