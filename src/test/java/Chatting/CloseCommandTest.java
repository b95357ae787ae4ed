package Chatting;

import java.net.Socket;

import org.junit.Test;

public class CloseCommandTest extends ChatHarness {

	/** The agent's C closes the window when no customer session is live, and the program ends. */
	@Test
	public void closeEndsTheProgramWithoutACustomerSession() throws Exception {
		start(freePort());
		Thread ui = app.display.getThread();
		try (Socket agent = agent()) {
			agent.getOutputStream().write('C');
			waitFor("the window closed", () -> app.chatWindow.isDisposed());
			waitFor("the program ended", () -> !ui.isAlive());
		}
	}
}
