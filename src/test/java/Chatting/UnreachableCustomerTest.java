/*
 * Checks that connect data naming a port where nothing listens brings up the unreachable-customer
 * alert, and that after OK the input, remote button and session all stay off.
 */
package Chatting;

import static org.junit.Assert.assertFalse;

import java.net.Socket;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** A customer's program that is not there. */
public class UnreachableCustomerTest extends ChatHarness {

	/** The alert dialog says so, and the controls stay off. */
	@Test
	public void alertsAndKeepsTheControlsOff() throws Exception {
		start(freePort());
		try (Socket agent = agent()) {
			agent.getOutputStream().write('A');
			// A second freePort() call gives a port no customer program listens on, so the
			// customer link cannot connect.
			connectData(agent, "chatHost=127.0.0.1&chatPort=" + freePort() + "&roomId=1&userId=agent1");
			Shell alert = shell("the alert", s -> find(s, Label.class).stream()
					.anyMatch(label -> label.getText().equals("The customer's chat program cannot be reached.")));
			press(alert, "OK");
			waitFor("the alert to close", () -> ui(() -> alert.isDisposed()));
			assertFalse(ui(() -> app.inputText.isEnabled() || app.remoteButton.label.isEnabled() || app.session.isConnected()));
		}
	}
}
