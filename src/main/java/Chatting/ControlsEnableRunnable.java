package Chatting;

final class ControlsEnableRunnable implements Runnable {
	private ChatClient app;

	/**
	 * Constructor.
	 * @param chatApp the ChatClient instance this runnable works on
	 */
	ControlsEnableRunnable(ChatClient chatApp) {
		this.app = chatApp;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		// Always passes true, so this runnable only ever enables the controls.
		ChatClient.setControlsEnabled(app, true);
	}
}
