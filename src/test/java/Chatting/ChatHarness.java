package Chatting;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

import Chatting.Com.StatusIcon;
import Chatting.util.AppContext;

/**
 * Runs the chat window in this test JVM (each test class has its own JVM), on a thread of its
 * own, and drives it the way the agent program, the user and the stand-ins do.
 */
public abstract class ChatHarness {

	protected static ChatClient app;
	/** Everything the program printed */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	static {
		System.setOut(tee(System.out, printed));
	}

	/** A stream that writes to console and keeps a copy in kept. */
	protected static PrintStream tee(PrintStream console, ByteArrayOutputStream kept) {
		return new PrintStream(new OutputStream() {
			public void write(int b) {
				console.write(b);
				synchronized (kept) {
					kept.write(b);
				}
			}
		}, true);
	}

	/** stubs/session.txt with the customer's and the API's stand-ins on these ports. */
	protected static String sessionData(int chatPort, int apiPort) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/session.txt")), StandardCharsets.UTF_8).trim()
				.replace("chatPort=9000", "chatPort=" + chatPort).replace(":8090", ":" + apiPort);
	}

	/** Starts the window with this start port and waits until its event loop runs. */
	protected static ChatClient start(int port) {
		Thread ui = new Thread(() -> new ChatClient(new String[] { String.valueOf(port) }), "ui");
		ui.setDaemon(true);
		ui.start();
		waitFor("the window", () -> AppContext.getInstance() != null && AppContext.getInstance().getCallback() != null
				&& AppContext.getInstance().getCallback().chatView.layoutReady);
		app = AppContext.getInstance().getCallback().chatView;
		return app;
	}

	protected static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	protected static boolean printed(String text) {
		synchronized (printed) {
			return new String(printed.toByteArray(), StandardCharsets.UTF_8).contains(text);
		}
	}

	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			sleep(50);
		}
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Runs on the UI thread and returns the result. */
	protected static <T> T ui(Callable<T> task) {
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		app.display.syncExec(() -> {
			try {
				result[0] = task.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null) {
			throw new RuntimeException(error[0]);
		}
		return (T) result[0];
	}

	/** Posts work that may open a dialog, so the test thread can go on and answer it. */
	protected static void later(Runnable task) {
		app.display.asyncExec(task);
	}

	protected static Event mouse(int x, int y) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		event.button = 1;
		return event;
	}

	/** A click as the user makes it: press, then release over the control. */
	protected static void click(Control control) {
		control.notifyListeners(SWT.MouseDown, mouse(2, 2));
		control.notifyListeners(SWT.MouseUp, mouse(2, 2));
	}

	protected static void click(StatusIcon icon) {
		click(icon.label);
	}

	/** Waits for a shell other than the window that the predicate accepts. */
	protected static Shell shell(String what, Predicate<Shell> accept) {
		Shell[] found = new Shell[1];
		waitFor(what, () -> ui(() -> {
			for (Shell shell : app.display.getShells()) {
				if (shell != app.chatWindow && !shell.isDisposed() && shell.isVisible() && accept.test(shell)) {
					found[0] = shell;
				}
			}
			return found[0] != null;
		}));
		return found[0];
	}

	/** Every control of this type under the composite. */
	protected static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add((T) child);
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}

	/** Presses the dialog button with this label. */
	protected static void press(Shell dialog, String label) {
		ui(() -> {
			for (Button button : find(dialog, Button.class)) {
				if (button.getText().replace("&", "").equals(label)) {
					button.notifyListeners(SWT.Selection, new Event());
					return null;
				}
			}
			throw new AssertionError("no button " + label);
		});
	}

	/** Chooses row i of a list popup by double-click. */
	protected static void choose(Shell popup, int row) {
		ui(() -> {
			Table table = find(popup, Table.class).get(0);
			table.setSelection(row);
			table.notifyListeners(SWT.MouseDoubleClick, mouse(2, 2));
			return null;
		});
	}

	/** The title and body of each transcript row, "title|body". */
	protected static List<String> rows() {
		return ui(() -> {
			List<String> rows = new ArrayList<String>();
			for (Chatting.Com.StatusPanel panel : app.statusPanels) {
				rows.add(panel.titleText.getText() + "|" + panel.bodyText.getText());
			}
			return rows;
		});
	}

	protected static void waitForRow(String row) {
		waitFor("row " + row, () -> rows().contains(row));
	}

	/** A link from the agent program to the chat's port. */
	protected static Socket agent() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				return new Socket("127.0.0.1", app.serverPort);
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				sleep(100);
			}
		}
	}

	/** The agent's I command: connect data with a 4-byte little-endian length. */
	protected static void connectData(Socket agent, String data) throws Exception {
		byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
		OutputStream out = agent.getOutputStream();
		out.write('I');
		out.write(new byte[] { (byte) bytes.length, (byte) (bytes.length >> 8), (byte) (bytes.length >> 16), (byte) (bytes.length >> 24) });
		out.write(bytes);
		out.flush();
	}

	/** A stand-in from stubs/, run with java; its output lines are kept. */
	protected static final class Stub {
		final Process process;
		final List<String> lines = new ArrayList<String>();
		private final PrintWriter in;

		Stub(String source, String... args) throws Exception {
			List<String> command = new ArrayList<String>();
			command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
			command.add("stubs/" + source + ".java");
			for (String arg : args) {
				command.add(arg);
			}
			process = new ProcessBuilder(command).redirectErrorStream(true).start();
			in = new PrintWriter(process.getOutputStream(), true);
			Thread reader = new Thread(() -> {
				try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
					for (String line; (line = out.readLine()) != null;) {
						System.err.println(source + ": " + line);
						synchronized (lines) {
							lines.add(line);
						}
					}
				} catch (Exception e) {
				}
			});
			reader.setDaemon(true);
			reader.start();
		}

		void send(String line) {
			in.println(line);
		}

		boolean said(String text) {
			synchronized (lines) {
				for (String line : lines) {
					if (line.contains(text)) {
						return true;
					}
				}
				return false;
			}
		}

		void expect(String text) {
			waitFor("the stand-in to print " + text, () -> said(text));
		}

		void stop() {
			in.close();
			process.destroy();
		}
	}

	protected static void assertPrinted(String text) {
		waitFor("the program to print " + text, () -> printed(text));
		assertTrue(printed(text));
	}
}
