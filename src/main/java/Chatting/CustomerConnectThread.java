package Chatting;

/**
 * Connects to the customer's chat program off the UI thread, then starts the keep-alive and the
 * wait for the session's end.
 */
final class CustomerConnectThread extends Thread {
	private ChatClient app;

	CustomerConnectThread(ChatClient chatApp) {
		this.app = chatApp;
	}

	@Override
	public final void run() {
		if (!app.session.connect()) {
			app.display.asyncExec(new ConnectFailRunnable(app));
			return;
		}
		app.display.asyncExec(new ControlsEnableRunnable(app));
		app.refreshSession();
		ChatClient.startDaemon(new Thread(new CountdownRunnable(app)));
		ChatClient.startDaemon(new Thread(new WaitForExitRunnable(app)));
	}
}
