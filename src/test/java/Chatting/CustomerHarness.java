package Chatting;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import org.junit.AfterClass;

import Chatting.Com.FileTransferThread;

/**
 * A window linked to the customer's stand-in (and the web API's when asked), the way the agent
 * program starts a session: A, then I with connect data pointing at the stand-ins.
 */
public abstract class CustomerHarness extends ChatHarness {

	protected static Stub customer;
	protected static Stub api;
	protected static Socket agent;
	/** This class's temp folder: the customer's files under customer/, received ones under received/ */
	protected static File dir;

	protected static void connect(boolean withApi) throws Exception {
		dir = Files.createTempDirectory("chat").toFile();
		start(freePort());
		String port = String.valueOf(freePort());
		String apiPort = String.valueOf(freePort());
		String data = sessionData(Integer.parseInt(port), Integer.parseInt(apiPort)).replace("/tmp/chat-received/", dir + "/received/");
		customer = new Stub("Customer", port, dir + "/customer");
		customer.expect("listening");
		if (withApi) {
			File session = new File(dir, "session.txt");
			Files.write(session.toPath(), data.getBytes("UTF-8"));
			api = new Stub("Api", apiPort, session.getPath(), "stubs/api-data.txt");
			api.expect("api on");
		}
		agent = agent();
		agent.getOutputStream().write('A');
		connectData(agent, data);
		waitFor("the controls", () -> ui(() -> app.inputText.isEnabled()));
		waitFor("the customer", () -> ui(() -> app.userKeys.contains("cust1")));
	}

	@AfterClass
	public static void stopStandIns() throws Exception {
		for (Stub stub : new Stub[] { customer, api }) {
			if (stub != null) {
				stub.stop();
			}
		}
		if (dir != null) {
			new ProcessBuilder("rm", "-rf", dir.getPath()).start().waitFor();
		}
	}

	/** Runs on the UI thread. */
	protected static void onUi(Runnable task) {
		ui(() -> {
			task.run();
			return null;
		});
	}

	/** Answers the counsel report with a customer name and content, and waits for the API to get it. */
	protected static void answerReport() {
		Shell report = shell("the counsel report", s -> find(s, Button.class).stream().anyMatch(b -> b.getText().equals("Apply")));
		onUi(() -> {
			List<Text> fields = find(report, Text.class);
			fields.get(0).setText("Ann");
			fields.get(3).setText("fixed");
		});
		press(report, "Apply");
		api.expect("content=fixed");
	}

	/** Waits until the window is gone and its thread has ended, as the program ends. */
	protected static void waitForTheEnd() {
		waitFor("the program to end", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ui")));
		assertTrue(app.chatWindow.isDisposed() && app.display.isDisposed());
	}

	/** How many threads run code of this class of the package */
	protected static long running(String type) {
		return Thread.getAllStackTraces().values().stream()
				.filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith("Chatting." + type))).count();
	}

	/** A file of this size in the temp folder, of varied bytes */
	protected static File file(String name, int size) throws Exception {
		File file = new File(dir, name);
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		Files.write(file.toPath(), data);
		return file;
	}

	/** Drops files on the input, as the desktop does */
	protected static void drop(File... files) {
		onUi(() -> {
			try {
				Constructor<?> make = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
				make.setAccessible(true);
				Event event = (Event) make.newInstance();
				Field type = event.getClass().getDeclaredField("dataType");
				type.setAccessible(true);
				type.set(event, FileTransfer.getInstance().getSupportedTypes()[0]);
				event.data = Arrays.stream(files).map(File::getPath).toArray(String[]::new);
				((DropTarget) app.inputText.getData(DND.DROP_TARGET_KEY)).notifyListeners(DND.Drop, event);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** The latest unfinished transfer of this file (its path when sent, its name when received) once its row shows */
	protected static FileTransferThread transfer(String name) {
		FileTransferThread[] found = new FileTransferThread[1];
		waitFor("the transfer of " + name, () -> ui(() -> {
			// a copy: the reader thread adds transfers meanwhile
			new ArrayList<FileTransferThread>(app.session.fileTransfers.values()).stream().filter(t -> t.fileName.equals(name) && t.statusLabel != null && !t.finished)
					.max((a, b) -> a.transferId - b.transferId).ifPresent(t -> found[0] = t);
			return found[0] != null;
		}));
		return found[0];
	}

	/** The row's visible [..] labels and its status text, "[a] [b] status" */
	protected static String row(FileTransferThread t) {
		return ui(() -> ((t.sendButton.isVisible() ? t.sendButton.getText() + " " : "") + (t.cancelButton.isVisible() ? t.cancelButton.getText() + " " : "")
				+ (t.statusLabel.isVisible() ? t.statusLabel.getText() : "")).trim());
	}

	protected static void waitForRow(FileTransferThread t, String row) {
		waitFor("the row " + row, () -> row(t).equals(row));
	}

	/** How many lines the customer printed that are exactly this */
	protected static int count(Stub stub, String line) {
		synchronized (stub.lines) {
			return (int) stub.lines.stream().filter(line::equals).count();
		}
	}

	protected static void waitForCount(Stub stub, String line, int n) {
		waitFor(n + " of " + line, () -> count(stub, line) == n);
	}
}
