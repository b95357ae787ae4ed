/*
 * Drives the chat window's main menu on the UI thread: each test opens the menu through its
 * button, picks an entry by index and checks the dialog that entry leads to. Tests run in name
 * order because the last one, answered with OK, disposes the chat window and so must come after
 * the others.
 */
package Chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu: report, about and exit; exit ends the program, so it runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends ChatHarness {

	@BeforeClass
	public static void open() throws Exception {
		start(freePort());
	}

	/**
	 * Clicks the menu button before reading the entry, as a user would; index 0 is the report, 1
	 * about and 2 exit, as the first test checks.
	 */
	private static MenuItem item(int index) {
		return ui(() -> {
			click(app.menuButton);
			return app.mainMenu.getItem(index);
		});
	}

	private static void select(MenuItem item) {
		// Fired through later, as everywhere here that an action opens a dialog the test must then
		// find and answer.
		later(() -> item.notifyListeners(SWT.Selection, new Event()));
	}

	@Test
	public void a_menuHoldsReportAboutAndExit() {
		item(0);
		assertEquals("Counsel report,About,Exit", ui(() -> {
			StringBuilder names = new StringBuilder();
			for (MenuItem entry : app.mainMenu.getItems()) {
				names.append(names.length() > 0 ? "," : "").append(entry.getText());
			}
			return names.toString();
		}));
	}

	@Test
	public void b_aboutShowsTheVersion() {
		select(item(1));
		String version = "Version " + ChatClient.getJarVersion("chat.jar");
		Shell about = shell("the about dialog", s -> find(s, Label.class).stream().anyMatch(l -> l.getText().equals(version)));
		press(about, "OK");
		waitFor("the about dialog closed", () -> ui(() -> about.isDisposed()));
	}

	@Test
	public void c_exitAsksThenCloses() {
		select(item(2));
		Shell ask = shell("the exit question", s -> find(s, Label.class).stream().anyMatch(l -> l.getText().equals("Exit the chat?")));
		// Cancel comes first and must leave the window undisposed; only the second pass answers
		// OK.
		press(ask, "Cancel");
		waitFor("the question closed", () -> ui(() -> ask.isDisposed()));
		assertFalse(ui(() -> app.chatWindow.isDisposed()));

		select(item(2));
		press(shell("the exit question", s -> find(s, Label.class).stream().anyMatch(l -> l.getText().equals("Exit the chat?"))), "OK");
		waitFor("the window closed", () -> app.chatWindow.isDisposed());
	}
}
