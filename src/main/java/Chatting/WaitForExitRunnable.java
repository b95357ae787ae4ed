/*
 * Keeps calling the session's poll until it returns false. Then, if the app is still running, it
 * queues an ExitStatusRunnable on the display thread through asyncExec.
 */
package Chatting;

final class WaitForExitRunnable implements Runnable {

	final ChatClient app;

	WaitForExitRunnable(ChatClient chatApp) {
		super();
		this.app = chatApp;

	}

	/** {@inheritDoc} */
	@Override
	public final void run() {

		while (this.app.session.poll()) {

		}
		if (app.running) {
			// exit if we're still running
			app.display.asyncExec(new ExitStatusRunnable(this));
		}
	}
}
