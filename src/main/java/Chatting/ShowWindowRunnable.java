/*
 * Makes the chat window visible and gives it focus; any exception from these calls is swallowed
 * silently.
 */
package Chatting;

final class ShowWindowRunnable implements Runnable {
	private ChatClient app;

	ShowWindowRunnable(ChatClient chatApp) {
		this.app = chatApp;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		try {
			app.chatWindow.setVisible(true);
			app.chatWindow.setFocus();
			System.out.println("chatting activity");	
		} catch (Exception e) {
		
		}
	}
}
