/*
 * Runs the main methods of three dialog classes one after another on a daemon thread and closes
 * their windows in order: each dialog, found by holding a Browser or a Table, then the childless
 * shell it sat over. The thread ending within ten seconds shows each main returned once its
 * windows closed.
 */
package Chatting.modal;

import static org.junit.Assert.assertTrue;

import java.util.function.Predicate;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

/** The dialogs' main methods open their windows over a plain shell. */
public class DialogMainTest {

	private static Display display;

	/**
	 * Depth-first search of the control tree for any control of the given type.
	 */
	private static boolean holds(Control control, Class<?> type) {
		if (type.isInstance(control)) {
			return true;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				if (holds(child, type)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Waits for a visible shell that the predicate accepts, then closes it. */
	private static Shell close(Predicate<Shell> accept) throws Exception {
		// Polls up to 300 times at 50 ms, about 15 seconds; the UI thread's display exists only
		// once that thread creates it, so it is looked up until found. If several visible shells
		// match, the last one found is closed.
		for (int i = 0; i < 300; i++) {
			display = display == null ? Display.findDisplay(ui) : display;
			Shell[] found = new Shell[1];
			if (display != null) {
				display.syncExec(() -> {
					for (Shell shell : display.getShells()) {
						if (shell.isVisible() && accept.test(shell)) {
							found[0] = shell;
						}
					}
					if (found[0] != null) {
						found[0].close();
					}
				});
			}
			if (found[0] != null) {
				return found[0];
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no such window");
	}

	private static Thread ui;

	@Test
	public void mainsOpenTheirWindows() throws Exception {
		ui = new Thread(() -> {
			BrowserContainer.main(new String[0]);
			ConnectMotionDlg.main(new String[0]);
			PopUpListDlg.main(new String[0]);
		});
		ui.setDaemon(true);
		ui.start();
		Predicate<Shell> plain = shell -> shell.getChildren().length == 0;
		close(shell -> holds(shell, Browser.class));
		close(plain);
		close(shell -> holds(shell, Table.class));
		close(plain);
		close(shell -> holds(shell, Table.class));
		close(plain);
		ui.join(10000);
		assertTrue(!ui.isAlive());
	}
}
