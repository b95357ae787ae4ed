/*
 * Builds a mode-0 client connection on the window's server port and runs its loop.
 */
package Chatting;

import Chatting.Com.ChatConnection;

final class ConnectAndRefreshThread extends Thread
{
	private ChatClient window;

	ConnectAndRefreshThread(ChatClient chatMain)
	{
		window = chatMain;
	}

	public final void run()
	{
		window.connection = new ChatConnection(window);
		window.connection.setMode(0);
		window.connection.setListenPort(window.serverPort);
		window.connection.setClientMode(true);
		window.connection.start();
		window.connection.runLoop();
	    // Runs only after runLoop returns, so the session starts once the connection loop has
	    // ended.
	    ChatClient.startSession(window, false);
	}
}
