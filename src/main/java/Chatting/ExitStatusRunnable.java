/*
 * Shows the exit status text, clears the busy state, sets the exiting flag and then calls
 * ChatClient.finishExit, reaching the app through the WaitForExitRunnable that created it.
 */
package Chatting;

final class ExitStatusRunnable implements Runnable {

	/**
	 * Constructor.
	 * @param exitRunnable parent runnable
	 */
	ExitStatusRunnable(WaitForExitRunnable exitRunnable) {
		this.worker = exitRunnable;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		System.out.println("openCloseChatting()Thread.....");
		this.worker.app.showStatus(this.worker.app.resources
				.getString("ID_CHATS_EXIT"), 0);
		this.worker.app.setBusy(false);
		this.worker.app.exiting = true;
		ChatClient.finishExit(this.worker.app);
	}

	private WaitForExitRunnable worker;
}
