/*
 * An agent connects with connect data holding an empty roomId; the window must show the no-room
 * notice and, once OK is pressed, dispose itself.
 */
package Chatting;

import static org.junit.Assert.assertTrue;

import java.net.Socket;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class NoRoomTest extends ChatHarness {

	/** Connect data without a room shows the notice, then the window closes. */
	@Test
	public void noRoomShowsTheNoticeAndCloses() throws Exception {
		start(freePort());
		try (Socket agent = agent()) {
			// userId is still given, so only the empty room leads to the notice.
			connectData(agent, "roomId=&userId=agent1");
			Shell notice = shell("the no-room notice", s -> find(s, Label.class).stream()
					.anyMatch(l -> l.getText().equals("There is no chat room for this session.")));
			press(notice, "OK");
			waitFor("the window closed", () -> app.chatWindow.isDisposed());
			assertTrue(app.chatWindow.isDisposed());
		}
	}
}
