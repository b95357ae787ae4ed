package Chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import Chatting.Com.ChatSession;
import Chatting.util.AppContext;
import data.Servers;

/** The agent's I command: connect data sets the session and opens the extra links. */
public class ConnectDataTest extends ChatHarness {

	@Test
	public void setsTheSessionAndOpensTheModeLinks() throws Exception {
		start(freePort());
		try (Socket agent = agent(); ServerSocket modeOne = new ServerSocket(0); ServerSocket modeTwo = new ServerSocket(0)) {
			// Values are percent-encoded, so "agent%201" must come back as "agent 1" and
			// "a%2Bb%3D" as "a+b=".
			connectData(agent, "roomId=7&userId=agent%201&encurid=a%2Bb%3D&counselMode=true&url=http%3A%2F%2Fapi.example%3A81"
					+ "&receivedFilePath=%2Ftmp%2Freceived%2F&chatHost=127.0.0.1&chatPort=" + freePort()
					+ "&listenPort=" + modeOne.getLocalPort() + "&connectPort=" + modeTwo.getLocalPort());
			// Each accept blocks until the window has dialled that port, so both links exist
			// before the session is checked.
			Socket first = modeOne.accept();
			Socket second = modeTwo.accept();

			ChatSession session = AppContext.getInstance().getSession();
			assertEquals("7", session.roomId);
			assertEquals("agent 1", session.userId);
			assertEquals("agent 1", app.userName);
			assertEquals("a+b=", session.encurid);
			assertTrue(session.counselMode);
			assertEquals("http://api.example:81", Servers.url);
			assertEquals("/tmp/received/", AppContext.receivedFilePath);
			assertTrue(!AppContext.useProxy);

			// the loss of the mode-2 link is reported
			second.close();
			// Closing the mode-2 link from this side must show the loss on the status bar.
			waitFor("the loss reported", () -> ui(() -> app.statusBar.getText()).equals("Second agent link lost"));
			// the mode-1 link takes the agent's commands
			first.getOutputStream().write('A');
			waitFor("the window shown over the mode-1 link", () -> ui(() -> app.chatWindow.isVisible()));
			first.close();
		}
	}
}
