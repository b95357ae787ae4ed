package Chatting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.IntFunction;

import org.junit.AfterClass;

/**
 * Joins the window to the web API stand-in and the customer's chat program the way the agent
 * program does: stubs/session.txt pointed at them, sent with I, then A to show the window.
 */
public abstract class ApiHarness extends ChatHarness {

	protected static Stub api;
	protected static Stub customer;
	protected static int apiPort;
	protected static Socket agent;
	/** Everything printed to the error stream */
	private static final ByteArrayOutputStream errors = new ByteArrayOutputStream();

	static {
		System.setErr(tee(System.err, errors));
	}

	/** Starts the stand-ins and the window; extra gives pairs added to the connect data for the API's port. */
	protected static void open(IntFunction<String> extra) throws Exception {
		apiPort = freePort();
		int chatPort = freePort();
		String data = sessionData(chatPort, apiPort) + extra.apply(apiPort);
		File file = File.createTempFile("connect", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
		api = new Stub("Api", String.valueOf(apiPort), file.getPath(), "stubs/api-data.txt");
		customer = new Stub("Customer", String.valueOf(chatPort), Files.createTempDirectory("customer").toString());
		api.expect("api on");
		customer.expect("listening");
		start(freePort());
		agent = agent();
		connectData(agent, data);
		waitFor("the agent info", () -> app.session.isConnected() && !app.fileItems.isEmpty());
		agent.getOutputStream().write('A');
		waitFor("the window", () -> ui(() -> app.chatWindow.isVisible()));
	}

	@AfterClass
	public static void stopStandIns() {
		api.stop();
		customer.stop();
	}

	protected static boolean printedError(String text) {
		synchronized (errors) {
			return new String(errors.toByteArray(), StandardCharsets.UTF_8).contains(text);
		}
	}

	/** How many lines the stand-in printed that start with this text. */
	protected static int count(Stub stub, String start) {
		synchronized (stub.lines) {
			return (int) stub.lines.stream().filter(line -> line.startsWith(start)).count();
		}
	}
}
