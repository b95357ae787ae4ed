/*
 * Waits 100 ms on its own thread, then runs a UiUpdateRunnable through syncExec; any exception is
 * swallowed.
 */
package Chatting;

final class DelayedInvokeThread extends Thread {
	final ChatClient app;

	DelayedInvokeThread(ChatClient chatApp) {
		super();
		this.app = chatApp;
	}
	
	@Override
	public final void run() {
		try {
			sleep(100);
			app.display.syncExec(new UiUpdateRunnable(this));

		} catch (Exception e) {
		}
	}

}
