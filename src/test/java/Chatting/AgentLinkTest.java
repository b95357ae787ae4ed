/*
 * Drives the chat as the agent program would, through one shared static socket. It writes
 * single-byte commands, some followed by length-prefixed fields, and each test then waits on
 * UI-thread reads or printed lines. All tests share one started chat, and
 * listensAgainWhenTheAgentDrops replaces the socket with a new one.
 */
package Chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import Chatting.util.AppContext;

/** The agent program's commands over its link. */
public class AgentLinkTest extends ChatHarness {

	private static Socket agent;

	@BeforeClass
	public static void open() throws Exception {
		start(freePort());
		// shown before any connect data: no encurid yet
		AppContext.getInstance().getSession().printUrl = "http://127.0.0.1/print";
		agent = agent();
	}

	/**
	 * Flushes the single command byte so the chat receives it before the test starts waiting.
	 */
	private static void send(int command) throws Exception {
		agent.getOutputStream().write(command);
		agent.getOutputStream().flush();
	}

	@Test
	public void showHideAndDeactivate() throws Exception {
		send('A');
		waitFor("the window shown", () -> ui(() -> app.chatWindow.isVisible()));
		assertPrinted("url : http://127.0.0.1/print?wcid=&room_id=&encurid=");
		waitFor("the link state in the status bar", () -> ui(() -> app.statusBar.getText()).equals("Agent program connected"));
		send('H');
		waitFor("the window hidden", () -> !ui(() -> app.chatWindow.isVisible()));
		send('B');
		assertPrinted("Chatting IPC_UNACTIVITY");
		sleep(300);
		assertFalse(ui(() -> app.chatWindow.isVisible()));
	}

	@Test
	public void viewerWaitStartAndClose() throws Exception {
		DataOutputStream out = new DataOutputStream(agent.getOutputStream());
		out.write('W');
		for (String part : new String[] { "group1", "guest", "guest@example.com" }) {
			byte[] bytes = part.getBytes(StandardCharsets.UTF_8);
			// Each field's length goes as a little-endian int; writeInt is big-endian, so the
			// value is byte-reversed first.
			out.writeInt(Integer.reverseBytes(bytes.length));
			out.write(bytes);
		}
		waitForRow("group1 guest guest@example.com|");

		// The guid goes as UTF-16LE, but its length uses plain big-endian writeInt, unlike the W
		// fields; "guid-42" has 7 chars, so 14 bytes.
		byte[] guid = "guid-42".getBytes(StandardCharsets.UTF_16LE);
		out.write('K');
		out.writeInt(guid.length);
		out.write(guid);
		waitFor("the viewer started", () -> app.session.viewer.active);
		assertEquals("guid-42", AppContext.getInstance().getSession().guid);

		send('Z');
		waitFor("the viewer closed", () -> !app.session.viewer.active);
	}

	@Test
	public void unknownCommandIsOnlyLogged() throws Exception {
		int rows = rows().size();
		send('Q');
		// 81 is the code of 'Q', and the unchanged row count shows nothing was added to the
		// transcript.
		assertPrinted("Chatting I don't Know : 81");
		assertEquals(rows, rows().size());
	}

	/** After the agent's link drops, even within connect data, the chat listens again on the same port. */
	@Test
	public void listensAgainWhenTheAgentDrops() throws Exception {
		int port = app.serverPort;
		DataOutputStream out = new DataOutputStream(agent.getOutputStream());
		out.write('I');
		out.writeInt(Integer.reverseBytes(10));
		out.write("room".getBytes(StandardCharsets.UTF_8));
		agent.close();
		sleep(500);
		agent = agent();
		assertEquals(port, app.serverPort);
		// no notice for connect data that never came whole
		assertEquals(0, (int) ui(() -> app.chatWindow.getShells().length));
		send('A');
		waitFor("the window shown over the new link", () -> ui(() -> app.chatWindow.isVisible()));
		send('H');
		waitFor("the window hidden over the new link", () -> !ui(() -> app.chatWindow.isVisible()));
		assertTrue(app.connection.isConnected());
	}
}
