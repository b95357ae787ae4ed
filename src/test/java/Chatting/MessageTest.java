package Chatting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.BeforeClass;
import org.junit.Test;

import Chatting.util.AppContext;

/** One session with the customer's and the API's stand-ins. */
public class MessageTest extends CustomerHarness {

	@BeforeClass
	public static void link() throws Exception {
		connect(true);
	}

	/** Connecting shows its row, runs the handshake, exchanges H and enables the controls. */
	@Test
	public void connects() {
		assertTrue(rows().contains("Connecting to the customer...|"));
		customer.expect("handshake done");
		// The hello the window sends carries this agent's id twice and a third field.
		customer.expect("got H agent1|agent1|2");
		// The customer's hello registers cust1; its position in userKeys indexes the matching
		// entry in participants.
		assertArrayEquals(new String[] { "cust1", "Customer", "1" }, ui(() -> app.participants.get(app.userKeys.indexOf("cust1"))));
		assertTrue(ui(() -> app.remoteButton.label.isEnabled() && app.fileButton.label.isEnabled()));
	}

	static void key(int type, int code) {
		// Only keyCode is set, so each call stands for one key going down or up, and a shift+Enter
		// takes three calls.
		Event event = new Event();
		event.keyCode = code;
		onUi(() -> app.inputText.notifyListeners(type, event));
	}

	static void input(String text) {
		onUi(() -> app.inputText.setText(text));
	}

	static void sendButton() {
		// The send button is taken as the first Button in the anchor panel.
		onUi(() -> find(app.anchorPanel, Button.class).get(0).notifyListeners(SWT.Selection, new Event()));
	}

	/** Each line goes out with this agent's id and shows as this agent's, whichever way it is sent. */
	@Test
	public void sendsEachLineByEnterShiftEnterAndTheButton() {
		// One Enter on a two-line text sends two M messages, one per line, and empties the field.
		input("one\ntwo");
		key(SWT.KeyDown, SWT.CR);
		customer.expect("got M agent1|one");
		customer.expect("got M agent1|two");
		assertTrue(rows().containsAll(List.of("agent1|one", "agent1|two")));
		assertEquals("", ui(() -> app.inputText.getText()));

		// Clicking the first label of the anchor panel switches the send mode: plain Enter then
		// leaves the text in place and shift+Enter sends it; the second click switches back.
		Label mode = ui(() -> find(app.anchorPanel, Label.class).get(0));
		onUi(() -> mode.notifyListeners(SWT.MouseUp, mouse(2, 2)));
		input("three");
		key(SWT.KeyDown, SWT.CR);
		assertEquals("three", ui(() -> app.inputText.getText()));
		key(SWT.KeyDown, SWT.SHIFT);
		key(SWT.KeyDown, SWT.CR);
		key(SWT.KeyUp, SWT.SHIFT);
		onUi(() -> mode.notifyListeners(SWT.MouseUp, mouse(2, 2)));
		customer.expect("got M agent1|three");

		input("four");
		sendButton();
		customer.expect("got M agent1|four");
		// An empty text is still sent by the button and shows as an empty agent1 row.
		input("");
		sendButton();
		waitForCount(customer, "got M agent1|", 1);
		assertTrue(rows().containsAll(List.of("agent1|three", "agent1|four", "agent1|")));
	}

	/** A customer line shows under the customer's name, one row per line. */
	@Test
	public void showsTheCustomersLinesOneRowEach() {
		customer.send("say hello there");
		waitForRow("Customer|hello there");
		customer.send("say first\\nsecond");
		waitForRow("Customer|second");
		List<String> rows = rows();
		assertEquals("Customer|first", rows.get(rows.indexOf("Customer|second") - 1));
	}

	/** A chosen favorite reaches the customer as U with its name and URL, and shows as a link. */
	@Test
	public void sendsAChosenFavorite() {
		// The API gives two favorites; row 1 is the status page, and its URL also reaches the API,
		// form-encoded with the slash as %2F.
		waitFor("the favorites", () -> app.favoriteItems.size() == 2);
		later(() -> click(app.favoriteButton));
		choose(shell("the favorites", s -> !find(s, Table.class).isEmpty()), 1);
		customer.expect("got U Status page|example.com/status");
		waitFor("the link", () -> rows().stream().anyMatch(row -> row.contains("example.com/status")));
		api.expect("example.com%2Fstatus");
	}

	/** Remote control is asked once until the customer rejects; a cancel tells the agent program. */
	@Test
	public void requestsRemoteControlAndWhiteboardOnce() throws Exception {
		// Both buttons are clicked twice in one UI run, yet only one r and one w go out and the
		// whiteboard row appears once.
		onUi(() -> {
			click(app.remoteButton);
			click(app.remoteButton);
			click(app.whiteboardButton);
			click(app.whiteboardButton);
		});
		waitForRow("Remote control was already requested.|");
		input("after the clicks");
		sendButton();
		customer.expect("got M agent1|after the clicks");
		assertEquals(1, count(customer, "got r "));
		assertEquals(1, count(customer, "got w "));
		assertEquals(1, rows().stream().filter("Whiteboard requested.|"::equals).count());

		customer.send("no remote reject");
		waitForRow("|The customer rejected remote control.");
		// After the customer's reject a new click asks again, giving a second r.
		onUi(() -> click(app.remoteButton));
		waitForCount(customer, "got r ", 2);
		customer.send("no remote cancel");
		waitForRow("|The customer cancelled remote control.");
		// The timeout makes the read fail instead of hanging if the agent program is never sent W.
		agent.setSoTimeout(5000);
		assertEquals('W', agent.getInputStream().read());

		customer.send("no white reject");
		waitForRow("|The customer rejected the whiteboard.");
		customer.send("no white cancel");
		waitForRow("|The customer cancelled the whiteboard.");
		// A whiteboard reject or cancel likewise frees the button for a second w.
		onUi(() -> click(app.whiteboardButton));
		waitForCount(customer, "got w ", 2);
	}

	/** The agent list opens in session-share mode; a chosen agent is asked for, then the customer. */
	@Test
	public void sharesTheSessionWithAChosenAgent() {
		later(() -> click(app.sessionButton));
		Shell popup = shell("the agent list", s -> !find(s, Table.class).isEmpty());
		assertEquals("Session share requested.|", rows().get(rows().size() - 1));
		// the status icons, drawn as the table paints the first column: on, busy, off
		RGB[] icons = ui(() -> {
			Table table = find(popup, Table.class).get(0);
			assertEquals("", table.getColumn(0).getText());
			assertEquals("agent3", table.getItem(1).getText(1));
			// Each row's paint handler is fired into an offscreen image, then one pixel per row is
			// read from the first column's middle; with an item height of 20 the rows are sampled
			// at y 8, 29 and 50.
			Image image = new Image(app.display, 400, 150);
			GC gc = new GC(image);
			for (TableItem item : table.getItems()) {
				Event event = new Event();
				event.gc = gc;
				event.item = item;
				event.x = item.getBounds(0).x + 2;
				event.y = item.getBounds(0).y + 2;
				table.notifyListeners(SWT.PaintItem, event);
			}
			gc.dispose();
			ImageData data = image.getImageData();
			image.dispose();
			RGB[] found = new RGB[3];
			for (int i = 0; i < 3; i++) {
				found[i] = data.palette.getRGB(data.getPixel(table.getColumn(0).getWidth() / 2 - 3, (table.getItemHeight() + 1) * i + 8));
			}
			return found;
		});
		assertArrayEquals(new RGB[] { new RGB(0x30, 0xb0, 0x30), new RGB(0xe0, 0xa0, 0x20), new RGB(0x90, 0x90, 0x90) }, icons);
		onUi(() -> {
			// Checking the popup's first button sets the session's viewWhole and closes the list.
			Button whole = find(popup, Button.class).get(0);
			whole.setSelection(true);
			whole.notifyListeners(SWT.Selection, new Event());
		});
		waitFor("the popup to close", () -> ui(() -> popup.isDisposed()));
		assertTrue(AppContext.getInstance().getSession().viewWhole);

		later(() -> click(app.sessionButton));
		// Row 0 is agent2, who is asked for; row 1 is agent3, whose choice fails without any s
		// reaching the customer.
		choose(shell("the agent list", s -> !find(s, Table.class).isEmpty()), 0);
		customer.expect("got s agent2");
		api.expect("selectAgentId=agent2");
		later(() -> click(app.sessionButton));
		choose(shell("the agent list", s -> !find(s, Table.class).isEmpty()), 1);
		waitForRow("|The session share failed.");
		customer.send("no share reject");
		waitForRow("|The customer rejected the session share.");
		customer.send("no share fail");
		waitFor("the second failure", () -> rows().stream().filter("|The session share failed."::equals).count() == 2);
		assertEquals(0, count(customer, "got s agent3"));
	}
}
