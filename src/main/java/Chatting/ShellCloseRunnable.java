package Chatting;

final class ShellCloseRunnable implements Runnable {
	private ChatClient app;

	/**
	 * Constructor.
	 * @param chatApp the instance
	 */
	ShellCloseRunnable(ChatClient chatApp) {
		this.app = chatApp;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		// Closes the window with no disposal check, unlike CloseWindowRunnable, so run this only
		// while the window exists.
		app.chatWindow.close();
	}
}
