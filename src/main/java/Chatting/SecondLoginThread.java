/*
 * Opens a second, mode-2 connection to the session's connectPort and keeps it in secondConnection,
 * beside the main connection rather than replacing it.
 */
package Chatting;

import Chatting.Com.ChatConnection;
import Chatting.Com.ChatSession;
import Chatting.util.AppContext;

final class SecondLoginThread extends Thread
{
	private ChatClient window;

	SecondLoginThread(ChatClient chatMain)
	{
		window = chatMain;
	}

	public final void run()
	{
		AppContext ctx = AppContext.getInstance();
		ChatSession session = ctx.getSession();
		
		window.secondConnection = new ChatConnection(window);
		window.secondConnection.setMode(2);
		// Uses connectPort where LoginThread uses listenPort; a non-numeric value throws before
		// any connection starts.
		window.secondConnection.setConnectPort(Integer.parseInt(session.connectPort));
		window.secondConnection.start();
		window.secondConnection.runLoop();
	}
}
