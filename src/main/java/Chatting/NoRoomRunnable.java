/*
 * Shows a blocking information dialog saying no room is available, then closes the chat window
 * once the user dismisses it.
 */
package Chatting;

import org.eclipse.jface.dialogs.MessageDialog;

final class NoRoomRunnable implements Runnable {
	private ChatClient app;

	NoRoomRunnable(ChatClient chatApp) {
		this.app = chatApp;
	}

	@Override
	public final void run() {
		MessageDialog.openInformation(app.chatWindow, "", app.resources.getString("ID_CHATS_NO_ROOM"));
		app.chatWindow.close();
		System.out.println("no connect");
	}
	
}
