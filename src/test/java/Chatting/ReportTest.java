package Chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Chatting.util.AppContext;

/** The counsel report; the last test ends the session and the program. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReportTest extends ApiHarness {

	@BeforeClass
	public static void connect() throws Exception {
		open(port -> "");
	}

	/** Opens the report from the main menu. */
	static Shell fromMenu() {
		Menu menu = ui(() -> {
			click(app.menuButton);
			Field field = ChatClient.class.getDeclaredField("mainMenu");
			field.setAccessible(true);
			return (Menu) field.get(app);
		});
		later(() -> {
			menu.setVisible(false);
			menu.getItem(0).notifyListeners(SWT.Selection, new Event());
		});
		return report();
	}

	static Shell report() {
		return shell("the report", s -> find(s, Button.class).stream().anyMatch(b -> b.getText().equals("Apply")));
	}

	/** The texts of the report's labels and buttons, and its section choices. */
	static List<String> texts(Shell report) {
		return ui(() -> {
			List<String> texts = new ArrayList<String>();
			find(report, CLabel.class).forEach(label -> texts.add(label.getText()));
			find(report, Button.class).forEach(button -> texts.add(button.getText()));
			find(report, Combo.class).forEach(combo -> texts.add(String.join(",", combo.getItems())));
			return texts;
		});
	}

	/** Fills the customer name and the content, and applies. */
	static void apply(Shell report, String name, String content) {
		ui(() -> {
			List<Text> fields = find(report, Text.class);
			fields.get(0).setText(name);
			fields.get(3).setText(content);
			return null;
		});
		later(() -> press(report, "Apply"));
	}

	/** From the menu, with sections: filled from the session; empty fields warn; applying sends and shows the answer. */
	@Test
	public void a_menuReportIsSentAndAnswered() {
		Shell report = fromMenu();
		List<String> texts = texts(report);
		assertTrue(texts.toString(), texts.contains("Close") && texts.contains("General,Billing"));
		assertEquals(2, texts.stream().filter(text -> text.equals("agent1")).count());
		assertTrue(texts.stream().anyMatch(text -> text.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
		apply(report, "", "call back");
		press(shell("the warning", s -> s != report), "OK");
		apply(report, "Kim Lee", "");
		press(shell("the warning", s -> s != report), "OK");
		apply(report, "Kim Lee", "call back");
		api.expect("queryUrl ");
		String query = api.lines.stream().filter(line -> line.startsWith("queryUrl ")).findFirst().get();
		for (String pair : new String[] { "reportId=g-100", "clientName=Kim+Lee", "content=call+back", "counselSectionId=1",
				"counselSectionName=General" }) {
			assertTrue(query, query.contains(pair));
		}
		waitForRow("100|");
	}

	/** Without a section list the report has no section choice and sends empty ones; closing sends nothing. */
	@Test
	public void b_reportWithoutSectionsOrClosed() {
		AppContext.getInstance().getSession().agentDetailUrl = "";
		Shell report = fromMenu();
		assertTrue(ui(() -> find(report, Combo.class).isEmpty()));
		apply(report, "Kim", "done");
		waitFor("the report", () -> count(api, "queryUrl ") == 2);
		assertTrue(api.said("counselSectionName=&"));
		int rows = rows().size();
		press(fromMenu(), "Close");
		sleep(500);
		assertEquals(2, count(api, "queryUrl "));
		assertEquals(rows, rows().size());
	}

	/** When the customer leaves, the report opens without a close button, is sent, and the window closes. */
	@Test
	public void c_sessionEndReportThenExit() {
		customer.stop();
		Shell report = report();
		assertFalse(texts(report).contains("Close"));
		apply(report, "Kim", "done");
		waitFor("the report", () -> count(api, "queryUrl ") == 3);
		waitFor("the window to close", () -> app.display.isDisposed());
	}
}
