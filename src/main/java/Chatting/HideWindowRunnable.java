package Chatting;

final class HideWindowRunnable implements Runnable {
	private ChatClient app;

	/**
	 * Constructor.
	 * @param chatApp the ChatClient instance
	 */
	HideWindowRunnable(ChatClient chatApp) {
		this.app = chatApp;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		// Hides the window without disposing it, so it can be shown again later.
		app.chatWindow.setVisible(false);
	}

}
