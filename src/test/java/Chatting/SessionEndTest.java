package Chatting;

import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Closing while the customer is linked, then the customer's link closing. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionEndTest extends CustomerHarness {

	@BeforeClass
	public static void link() throws Exception {
		connect(true);
	}

	/** The close button and the agent program's C only hide the window while the customer is linked. */
	@Test
	public void a_closingOnlyHidesWhileLinked() throws Exception {
		waitFor("the window", () -> ui(() -> app.chatWindow.isVisible()));
		onUi(() -> click(app.closeButton));
		assertFalse(ui(() -> app.chatWindow.isVisible() || app.chatWindow.isDisposed()));
		agent.getOutputStream().write('A');
		waitFor("the window", () -> ui(() -> app.chatWindow.isVisible()));
		agent.getOutputStream().write('C');
		waitFor("the window to hide", () -> ui(() -> !app.chatWindow.isVisible()));
		assertFalse(ui(() -> app.chatWindow.isDisposed()));
	}

	/** The customer's link closing shows the end, asks for the counsel report, then the program ends. */
	@Test
	public void b_theCustomersLinkClosingEndsTheProgram() {
		customer.stop();
		waitForRow("The chat has ended.|");
		answerReport();
		waitForTheEnd();
	}
}
