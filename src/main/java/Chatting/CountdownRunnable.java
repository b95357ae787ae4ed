/*
 * Counts the session countdown down once a second until it reaches zero or the app stops running.
 */
package Chatting;

final class CountdownRunnable implements Runnable {
	private ChatClient app;

	CountdownRunnable(ChatClient chatApp) {
		this.app = chatApp;
	}

	@Override
	public final void run() {
		while (app.session.countdown != 0 && app.running) {
			// Whenever the count reads 10, restartCountdown(1) is called before the decrement.
			if (app.session.countdown == 10) {
				app.session.restartCountdown(1);
			}
			app.session.countdown--;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
