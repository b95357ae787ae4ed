/*
 * Opens a mode-1 connection to the listen port of the session held by AppContext, stores it as the
 * window's connection and runs its loop.
 */
package Chatting;

import Chatting.Com.ChatConnection;
import Chatting.Com.ChatSession;
import Chatting.util.AppContext;

final class LoginThread extends Thread
{
	private ChatClient window;

	LoginThread(ChatClient chatMain) {
		window = chatMain;
	}

	public final void run()
	{
		AppContext ctx = AppContext.getInstance();
		ChatSession session = ctx.getSession();
		
		window.connection = new ChatConnection(window);		
		window.connection.setMode(1);
		// parseInt throws NumberFormatException if listenPort is not a decimal number.
		window.connection.setConnectPort(Integer.parseInt(session.listenPort));
		window.connection.start();
		window.connection.runLoop();
	}
}
