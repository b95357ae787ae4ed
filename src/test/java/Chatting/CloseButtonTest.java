package Chatting;

import org.junit.Test;

public class CloseButtonTest extends ChatHarness {

	/** The close button closes the window when no customer session is live. */
	@Test
	public void closeButtonClosesWithoutACustomerSession() throws Exception {
		start(freePort());
		later(() -> click(app.closeButton));
		waitFor("the window closed", () -> app.chatWindow.isDisposed());
	}
}
