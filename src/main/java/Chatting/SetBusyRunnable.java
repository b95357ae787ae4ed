/*
 * Marks the app busy by calling setBusy(true) when run.
 */
package Chatting;

final class SetBusyRunnable implements Runnable {
	private ChatClient app;

	SetBusyRunnable(ChatClient chatApp) {
		this.app = chatApp;
	}

	@Override
	public final void run() {
		app.setBusy(true);
	}
}
