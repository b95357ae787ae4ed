package Chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class StartTest extends ChatHarness {

	/** The window is built hidden and the chat listens; a taken port moves it up by 100. */
	@Test
	public void listensHiddenAndMovesOffATakenPort() throws Exception {
		int port = freePort();
		try (ServerSocket taken = new ServerSocket(port)) {
			start(port);
			assertPrinted("port " + (port + 100));
			assertEquals(port + 100, app.serverPort);
			assertFalse(ui(() -> app.chatWindow.isVisible()));
			try (Socket agent = agent()) {
				waitFor("the agent link", () -> app.connection != null && app.connection.isConnected());
			}
		}
	}
}
