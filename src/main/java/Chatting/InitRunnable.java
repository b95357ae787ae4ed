/*
 * Runnable that just calls initialize on the given window.
 */
package Chatting;

final class InitRunnable implements Runnable {

	private ChatClient window;

	InitRunnable(ChatClient chatMain) {
		window = chatMain;
	}

	public final void run() {
		window.initialize();
	}
}
