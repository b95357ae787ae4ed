package Chatting;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The keep-alive. */
public class KeepAliveTest extends CustomerHarness {

	/** P goes out when the countdown reaches 10 and it starts again at 30; once the link is down it runs out. */
	@Test
	public void sendsPWhileLinkedAndStopsWhenDown() throws Exception {
		connect(false);
		app.session.countdown = 12;
		customer.expect("got P ");
		assertTrue(app.session.countdown > 25);
		customer.stop();
		waitForRow("The chat has ended.|");
		app.session.countdown = 12;
		waitFor("the countdown to run out", () -> app.session.countdown == 0);
	}
}
