package Chatting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;

import Chatting.Com.StatusIcon;
import Chatting.util.AppContext;

public class ApiWindowTest extends ApiHarness {

	@BeforeClass
	public static void connect() throws Exception {
		open(port -> "");
	}

	static Shell popup() {
		return shell("a list popup", s -> !find(s, Table.class).isEmpty());
	}

	/** Clicks the last row's title (0) or body (1) link. */
	static void clickLink(int line) {
		ui(() -> {
			Chatting.Com.StatusPanel row = app.statusPanels.get(app.statusPanels.size() - 1);
			(line == 0 ? row.titleText : row.bodyText).notifyListeners(SWT.MouseUp, mouse(2, 2));
			return null;
		});
	}

	static void fileMenu(String entry) {
		later(() -> click(app.fileButton));
		Shell menu = shell("the file menu", s -> !find(s, CLabel.class).isEmpty() && find(s, Table.class).isEmpty());
		ui(() -> {
			for (CLabel label : find(menu, CLabel.class)) {
				if (entry.equals(label.getText())) {
					label.notifyListeners(SWT.MouseUp, mouse(2, 2));
				}
			}
			return null;
		});
	}

	static int[] clickPanel(StatusIcon panel) {
		return ui(() -> {
			click(panel);
			return app.sashForm.getWeights();
		});
	}

	/** Activation fills the shortcut, favorite and file lists from the agent info. */
	@Test
	public void activationFillsTheLists() {
		ui(() -> {
			app.shortcutItems.clear();
			app.favoriteItems.clear();
			app.fileItems.clear();
			app.chatWindow.notifyListeners(SWT.Activate, new Event());
			return null;
		});
		assertEquals("One moment please.\\nI am checking.", app.shortcutItems.get(1)[1]);
		assertEquals("example.com/status", app.favoriteItems.get(1)[2]);
		assertEquals("stubs/files/guide.txt", app.fileItems.get(0)[1]);
	}

	/** A chosen shortcut is appended, expanded, to the input; a closed popup changes nothing. */
	@Test
	public void shortcutIsAppended() {
		ui(() -> {
			app.inputText.setText("Hi. ");
			return null;
		});
		later(() -> click(app.shortcutButton));
		choose(popup(), 1);
		String expected = "Hi. One moment please.\nI am checking.";
		waitFor("the shortcut", () -> ui(() -> app.inputText.getText()).equals(expected));
		later(() -> click(app.shortcutButton));
		Shell popup = popup();
		later(() -> popup.close());
		waitFor("the popup to go", () -> ui(() -> popup.isDisposed()));
		assertEquals(expected, ui(() -> app.inputText.getText()));
	}

	/** After a message row the chosen favorite goes to the customer, on a new row as a link, and is recorded. */
	@Test
	public void favoriteIsSentShownAndRecorded() {
		ui(() -> {
			app.appendMessage("hi", 0);
			return null;
		});
		later(() -> click(app.favoriteButton));
		choose(popup(), 0);
		customer.expect("got U Manual|example.com/manual");
		waitForRow("example.com/manual|");
		api.expect("message=example.com%2Fmanual&to=cust1&from=agent1");
		clickLink(0);
		assertPrinted("http://example.com/manual");
	}

	/** After a status row the favorite's link goes on that row's body. */
	@Test
	public void favoriteAfterStatusGoesOnItsBody() {
		ui(() -> {
			app.showStatus("Links", 0);
			return null;
		});
		later(() -> click(app.favoriteButton));
		choose(popup(), 1);
		waitForRow("Links|example.com/status");
		clickLink(1);
		assertPrinted("http://example.com/status");
	}

	/** The file list entry offers the chosen file to the customer. */
	@Test
	public void fileListEntryIsOffered() {
		fileMenu("File list");
		choose(popup(), 0);
		customer.expect("|38|guide.txt");
		waitForRow("agent1|guide.txt (38.00 Byte)");
	}

	/** My PC offers the file picked in the native file dialog. */
	@Test
	public void myPcOffersThePickedFile() throws Exception {
		fileMenu("My PC");
		String path = new File("stubs/api-data.txt").getAbsolutePath();
		String window = xdotool("search", "--sync", "--onlyvisible", "--name", "^Open$").trim();
		xdotool("windowfocus", "--sync", window);
		xdotool("key", "ctrl+l");
		xdotool("type", path);
		// Return is taken only once the dialog has looked the typed path up
		for (int i = 0; i < 50 && !xdotool("search", "--onlyvisible", "--name", "^Open$").isEmpty(); i++) {
			xdotool("key", "Return");
			sleep(300);
		}
		customer.expect("|" + new File(path).length() + "|api-data.txt");
	}

	static String xdotool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = "xdotool";
		System.arraycopy(args, 0, command, 1, args.length);
		Process process = new ProcessBuilder(command).start();
		String out = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		return out;
	}

	/**
	 * Favor, history and userMchat load their pages; the toggles and Send stay in the narrowed chat
	 * area, and a second click on the open panel's toggle restores the layout with the whole status bar.
	 */
	@Test
	public void sidePanelsLoadTheirPages() {
		assertArrayEquals(new int[] { 650, 0, 350 }, clickPanel(app.favorPanel));
		api.expect("favorUrl room_id=1&encurid=enc1");
		clickPanel(app.historyPanel);
		api.expect("historyUrl room_id=1&encurid=enc1");
		clickPanel(app.userMchatPanel);
		api.expect("userMchatUrl wcid=&room_id=1&cmd=SUPPORTSTART&encurid=enc1");
		ui(() -> {
			Composite chatArea = app.statusList.getParent();
			for (Control control : new Control[] { app.chatPanel.label, app.favorPanel.label, app.historyPanel.label, app.userMchatPanel.label,
					find(app.anchorPanel, Button.class).get(0) }) {
				Rectangle bounds = app.display.map(control.getParent(), chatArea, control.getBounds());
				assertEquals(bounds, chatArea.getClientArea().intersection(bounds));
			}
			return null;
		});
		waitFor("the status bar to narrow", () -> ui(() -> app.statusBar.getLayoutData() != null
				&& ((RowData) app.statusBar.getLayoutData()).width < app.statusBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).x));
		assertArrayEquals(new int[] { 1000, 0, 0 }, clickPanel(app.userMchatPanel));
		assertTrue(ui(() -> app.statusBar.getSize().x >= app.statusBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).x));
	}

	/** The chat panel shows its own pane, and a second click restores the layout. */
	@Test
	public void chatPanelShowsItsPane() {
		assertArrayEquals(new int[] { 650, 350, 0 }, clickPanel(app.chatPanel));
		assertArrayEquals(new int[] { 1000, 0, 0 }, clickPanel(app.chatPanel));
	}

	/** Nothing loads while encurid is unset, and no panel reacts before the layout is ready. */
	@Test
	public void panelsWaitForEncuridAndLayout() {
		AppContext.getInstance().getSession().encurid = null;
		int loaded = count(api, "historyUrl");
		try {
			assertArrayEquals(new int[] { 650, 0, 350 }, clickPanel(app.historyPanel));
			clickPanel(app.historyPanel);
			sleep(500);
			assertEquals(loaded, count(api, "historyUrl"));
			app.layoutReady = false;
			assertArrayEquals(new int[] { 1000, 0, 0 }, clickPanel(app.favorPanel));
			assertFalse(app.favorPanel.isPressed());
		} finally {
			AppContext.getInstance().getSession().encurid = "enc1";
			app.layoutReady = true;
		}
	}

	/** The first showing logs the print URL. */
	@Test
	public void firstShowingLogsThePrintUrl() {
		assertPrinted("url : http://127.0.0.1:" + apiPort + "/print?wcid=&room_id=1&encurid=enc1");
	}
}
