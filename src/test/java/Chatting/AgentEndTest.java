package Chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.junit.BeforeClass;
import org.junit.Test;

/** The agent program ends the session with V. */
public class AgentEndTest extends CustomerHarness {

	@BeforeClass
	public static void link() throws Exception {
		connect(true);
	}

	/** Busy while it ends, the end status, the counsel report, then the window closes and the program ends. */
	@Test
	public void endsOnTheAgentsV() throws Exception {
		// watches the cursor from the UI thread itself, between the runnables the end posts
		boolean[] busy = new boolean[1];
		later(new Runnable() {
			public void run() {
				busy[0] = app.chatWindow.getCursor() == app.display.getSystemCursor(SWT.CURSOR_WAIT);
				if (!busy[0] && !app.exiting) {
					app.display.asyncExec(this);
				}
			}
		});
		agent.getOutputStream().write('V');
		customer.expect("got B agent1");
		waitForRow("The chat has ended.|");
		assertTrue(busy[0]);
		assertEquals(null, ui(() -> app.chatWindow.getCursor()));
		waitFor("the customer's reader to end", () -> running("session.PacketReader") == 0);
		answerReport();
		waitForTheEnd();
	}
}
