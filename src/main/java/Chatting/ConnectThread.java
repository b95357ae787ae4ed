package Chatting;

import Chatting.Com.ChatConnection;

final class ConnectThread extends Thread
{
	private ChatClient window;

	ConnectThread(ChatClient chatMain)
	{
		window = chatMain;
	}

	public final void run()
	{
		window.connection = new ChatConnection(window);
		
		// Mode 0 with client mode off listens on serverPort; all setup comes before start.
		window.connection.setMode(0);
		window.connection.setListenPort(window.serverPort);
		window.connection.setClientMode(false);
		
		window.connection.start();
		window.connection.runLoop();
	}
}
