package Chatting;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import Chatting.util.AppContext;

/** The customer leaves. */
public class HandOverTest extends CustomerHarness {

	/** The rows the customer's leaving adds */
	private static List<String> leave() {
		int before = rows().size();
		customer.send("bye");
		waitFor("the customer to leave", () -> rows().size() > before);
		List<String> rows = rows();
		return rows.subList(before, rows.size());
	}

	/**
	 * The "ended" message; with an agent of mode 3 present (mode 4 in counsel mode) the counsel
	 * goes to it, and the API's answer shows.
	 */
	@Test
	public void handsTheCounselToAnotherAgentPresent() throws Exception {
		connect(true);
		assertEquals(List.of("|The customer has ended the chat."), leave());
		assertEquals(-1, (int) ui(() -> app.userKeys.indexOf("cust1")));

		customer.send("join agent2 Bob 3");
		assertEquals(List.of("|The customer has ended the chat.", "|The counsel was handed to another agent."), leave());
		api.expect("selectAgentId=agent2");

		AppContext.getInstance().getSession().counselMode = true;
		customer.send("join agent3 Carol 4");
		assertEquals(List.of("|The customer has ended the chat.", "|The counsel could not be handed to another agent."), leave());
		api.expect("selectAgentId=agent3");
	}
}
