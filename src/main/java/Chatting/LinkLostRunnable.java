package Chatting;

final class LinkLostRunnable implements Runnable {
	private ChatClient app;

	LinkLostRunnable(ChatClient chatApp) {
		this.app = chatApp;
	}

	@Override
	public final void run() {
		// Reports the loss of the mode-2 link in the status bar.
		ChatClient.updateStatus(app, app.resources.getString("ID_CHATS_SECOND_LOST"));
	}
}
