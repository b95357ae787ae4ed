/*
 * Drives the chat window's own controls on one shared instance: the app is started once for the
 * class, and each test fires SWT events straight at widget listeners and then reads the app's
 * fields back. Because every test uses the same window, tests that flip enterSends or minimize the
 * window set them back before they end.
 */
package Chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.junit.BeforeClass;
import org.junit.Test;

/** The window's own parts, before any customer session. */
public class WindowTest extends ChatHarness {

	/**
	 * Runs once for the whole class; the window is built hidden, so it is shown here for the
	 * location and minimize checks.
	 */
	@BeforeClass
	public static void open() throws Exception {
		start(freePort());
		ui(() -> {
			app.chatWindow.setVisible(true);
			return null;
		});
	}

	/**
	 * Fires KeyDown then KeyUp on the input with character taken from the code, so SWT.CR arrives
	 * as a carriage return the key listeners can read.
	 */
	private static void key(int keyCode) {
		Event event = new Event();
		event.keyCode = keyCode;
		event.character = (char) keyCode;
		app.inputText.notifyListeners(SWT.KeyDown, event);
		app.inputText.notifyListeners(SWT.KeyUp, event);
	}

	/**
	 * With no KeyUp until keyUp is called, listeners see this key as held; used for SHIFT and CTRL
	 * around another key.
	 */
	private static void keyDown(int keyCode) {
		Event event = new Event();
		event.keyCode = keyCode;
		app.inputText.notifyListeners(SWT.KeyDown, event);
	}

	private static void keyUp(int keyCode) {
		Event event = new Event();
		event.keyCode = keyCode;
		app.inputText.notifyListeners(SWT.KeyUp, event);
	}

	@Test
	public void clockCountsUp() {
		String first = app.headerText;
		waitFor("the clock to tick", () -> !app.headerText.equals(first));
		assertTrue(app.headerText.matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void draggingTheTitleBarMovesTheWindow() {
		// A press at (10,10) and release at (60,40) on the toolbar must move the window by (50,30)
		// from where it was.
		Point before = ui(() -> app.chatWindow.getLocation());
		ui(() -> {
			app.toolbarPanel.notifyListeners(SWT.MouseDown, mouse(10, 10));
			app.toolbarPanel.notifyListeners(SWT.MouseMove, mouse(60, 40));
			app.toolbarPanel.notifyListeners(SWT.MouseUp, mouse(60, 40));
			return null;
		});
		waitFor("the window moved", () -> ui(() -> app.chatWindow.getLocation()).equals(new Point(before.x + 50, before.y + 30)));
	}

	@Test
	public void titleButtonsRestoreThePanesAndMinimize() {
		ui(() -> {
			// Gives the panes a non-restored layout and marks the chat panel active and pressed,
			// so the maximize click has something to undo: afterwards panes two and three weigh
			// zero and the panel is unpressed.
			app.sashForm.setWeights(new int[] { 65, 35, 0 });
			app.activePanel = app.chatPanel;
			app.chatPanel.setPressed(true);
			click(app.maximizeButton);
			return null;
		});
		int[] weights = ui(() -> app.sashForm.getWeights());
		assertEquals(0, weights[1] + weights[2]);
		assertFalse(app.chatPanel.isPressed());
		ui(() -> {
			click(app.minimizeButton);
			return null;
		});
		waitFor("the window minimized", () -> ui(() -> app.chatWindow.getMinimized()));
		ui(() -> {
			// Restores the shared window so later tests do not run against a minimized shell.
			app.chatWindow.setMinimized(false);
			return null;
		});
	}

	@Test
	public void enterModeToggleMovesTheInput() {
		// Each MouseUp on the anchor panel's first Label flips enterSends and moves the input
		// between regionWide and regionNarrow; two clicks leave Enter sending again.
		Label toggle = ui(() -> find(app.anchorPanel, Label.class).get(0));
		ui(() -> {
			toggle.notifyListeners(SWT.MouseUp, mouse(2, 2));
			return null;
		});
		assertFalse(app.enterSends);
		assertEquals(app.regionWide, ui(() -> app.inputText.getBounds()));
		ui(() -> {
			toggle.notifyListeners(SWT.MouseUp, mouse(2, 2));
			return null;
		});
		assertTrue(app.enterSends);
		assertEquals(app.regionNarrow, ui(() -> app.inputText.getBounds()));
	}

	/** Enter, Shift+Enter in the other mode, and the Send button each show every line as a row. */
	@Test
	public void sendingShowsEachLineAndClearsTheInput() {
		int rows = rows().size();
		ui(() -> {
			app.inputText.setText("one\ntwo");
			key(SWT.CR);
			return null;
		});
		assertEquals(Arrays.asList("|one", "|two"), rows().subList(rows, rows + 2));
		assertEquals("", ui(() -> app.inputText.getText()));

		// With enterSends false a bare CR must add no row; only the Shift+CR below sends, and
		// enterSends is then set back to true.
		ui(() -> {
			app.enterSends = false;
			app.inputText.setText("three");
			key(SWT.CR);
			return null;
		});
		assertEquals(rows + 2, rows().size());
		ui(() -> {
			keyDown(SWT.SHIFT);
			key(SWT.CR);
			keyUp(SWT.SHIFT);
			app.enterSends = true;
			return null;
		});
		assertEquals("|three", rows().get(rows + 2));

		ui(() -> {
			app.inputText.setText("four");
			Button send = find(app.anchorPanel, Button.class).get(0);
			send.notifyListeners(SWT.Selection, new Event());
			return null;
		});
		assertEquals("|four", rows().get(rows + 3));
		assertEquals("", ui(() -> app.inputText.getText()));
	}

	@Test
	public void ctrlDigitAppendsTheShortcutAndKeepsTheDigitOut() {
		String typed = ui(() -> {
			// Ctrl+1 must append the text of the "1" entry, and the Verify handler must blank the
			// event's text so the digit itself is not inserted.
			app.shortcutItems = Arrays.asList(new String[] { "0", "zero", "" }, new String[] { "1", "Hello!", "" });
			app.inputText.setText("Hi. ");
			keyDown(SWT.CTRL);
			key('1');
			Event verify = new Event();
			verify.text = "1";
			app.inputText.notifyListeners(SWT.Verify, verify);
			keyUp(SWT.CTRL);
			return verify.text;
		});
		assertEquals("", typed);
		assertEquals("Hi. Hello!", ui(() -> app.inputText.getText()));
	}

	@Test
	public void droppedTextIsAppended() throws Exception {
		ui(() -> {
			app.inputText.setText("see ");
			DropTarget target = (DropTarget) app.inputText.getData(DND.DROP_TARGET_KEY);
			// DNDEvent is not a public SWT type, so it is made reflectively and DropTargetEvent's
			// constructor is looked up by its runtime class; every registered drop listener is
			// then called directly with text data.
			Event dnd = (Event) newInstance("org.eclipse.swt.dnd.DNDEvent");
			dnd.widget = target;
			Constructor<DropTargetEvent> make = DropTargetEvent.class.getDeclaredConstructor(dnd.getClass());
			DropTargetEvent drop = make.newInstance(dnd);
			drop.currentDataType = TextTransfer.getInstance().getSupportedTypes()[0];
			drop.data = "this";
			for (DropTargetListener listener : target.getDropListeners()) {
				listener.drop(drop);
			}
			return null;
		});
		assertEquals("see this", ui(() -> app.inputText.getText()));
	}

	private static Object newInstance(String name) throws Exception {
		Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}
}
