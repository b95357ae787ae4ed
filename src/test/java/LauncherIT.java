/*
 * Starts target/chat.jar as a separate process on the JVM running the tests, checking the version
 * line it prints and that the D and O commands from a socket client make it exit. The jar must
 * exist relative to the working directory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The packaged program, run as the agent program runs it: java -jar target/chat.jar.
 */
public class LauncherIT {

	private static String java() {
		return new File(System.getProperty("java.home"), "bin/java").getPath();
	}

	@Test
	public void versionComesFromTheManifest() throws Exception {
		Process process = new ProcessBuilder(java(), "-jar", "target/chat.jar", "-version").redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		assertEquals("Sample HelpLink Chatting Version is 5.0.0", line);
		assertTrue(process.waitFor(30, TimeUnit.SECONDS));
	}

	/** D (all close) and O (agent logout) end the program. */
	@Test
	public void allCloseAndLogoutEndTheProgram() throws Exception {
		for (char command : new char[] { 'D', 'O' }) {
			int port;
			// Port 0 picks a free port, which is released at once so the launched program can bind
			// it.
			try (ServerSocket free = new ServerSocket(0)) {
				port = free.getLocalPort();
			}
			Process process = new ProcessBuilder(java(), "-jar", "target/chat.jar", String.valueOf(port))
					.redirectErrorStream(true).redirectOutput(new File("target/launcher-" + command + ".log")).start();
			Socket agent = null;
			// Retries every 200 ms, up to 100 times, until the child is listening; 'A', which the
			// Agent stub lists as show, goes out before the command.
			for (int i = 0; agent == null && i < 100; i++) {
				try {
					agent = new Socket("127.0.0.1", port);
				} catch (Exception e) {
					Thread.sleep(200);
				}
			}
			OutputStream out = agent.getOutputStream();
			out.write('A');
			out.write(command);
			out.flush();
			assertTrue("the program ends on " + command, process.waitFor(20, TimeUnit.SECONDS));
			agent.close();
		}
	}
}
