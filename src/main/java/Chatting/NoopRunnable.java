package Chatting;

/**
 * run does nothing, and the constructor does not store the instance it is given.
 */
final class NoopRunnable implements Runnable {
	private ChatClient app;

	/**
	 * Constructor.
	 * @param chatApp the ChatClient instance (not used)
	 */
	NoopRunnable(ChatClient chatApp) {
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		// do nothing
	}
}
