package Chatting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import Chatting.Com.FileTransferThread;

/** The customer's files to this agent. */
public class FileReceiveTest extends CustomerHarness {

	private static File received;

	@BeforeClass
	public static void link() throws Exception {
		connect(false);
		received = new File(dir, "received");
	}

	/** The customer offers this file; its row once it waits with [ok]/[no] */
	private static FileTransferThread offered(File file) {
		customer.send("offer " + file);
		FileTransferThread t = transfer(file.getName());
		waitForRow(t, "[ok] [no]");
		return t;
	}

	private static boolean opened(String line) {
		try {
			return Files.readAllLines(Paths.get(System.getenv("OPEN_LOG"))).contains(line);
		} catch (Exception e) {
			return false;
		}
	}

	/** [ok] receives the offer into the folder, made when missing; [open] and [folder] run open on the file and the folder. */
	@Test
	public void receivesAnOfferedFileAndOpensIt() throws Exception {
		new ProcessBuilder("rm", "-rf", received.getPath()).start().waitFor();
		File sent = file("report.pdf", 20000);
		FileTransferThread t = offered(sent);
		List<String> rows = rows();
		assertEquals(List.of("|The customer sends a file.", "|report.pdf (19.53 KByte)"), rows.subList(rows.size() - 3, rows.size() - 1));
		onUi(() -> click(t.sendButton));
		customer.expect("got A " + t.transferId);
		waitForRow(t, "[open] [folder] File transferred. (19.53 KByte/19.53 KByte)");
		customer.expect("got E " + t.transferId);
		File copy = new File(received, "report.pdf");
		assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(copy.toPath()));
		onUi(() -> click(t.sendButton));
		onUi(() -> click(t.cancelButton));
		waitFor("open to run", () -> opened(copy.getPath()) && opened("-a Finder " + received + "/"));
	}

	/** A name already in the folder gets a counter before its extension, or at its end without one, the first one free. */
	@Test
	public void givesATakenNameACounter() throws Exception {
		received.mkdirs();
		Files.write(new File(received, "notes.v1.txt").toPath(), "old".getBytes());
		Files.write(new File(received, "notes.v1(1).txt").toPath(), "older".getBytes());
		File sent = file("notes.v1.txt", 30);
		FileTransferThread t = offered(sent);
		onUi(() -> click(t.sendButton));
		waitFor("the file", () -> row(t).startsWith("[open]"));
		assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(new File(received, "notes.v1(2).txt").toPath()));
		assertEquals("old", new String(Files.readAllBytes(new File(received, "notes.v1.txt").toPath())));
		Files.write(new File(received, "README").toPath(), "old".getBytes());
		FileTransferThread bare = offered(file("README", 10));
		onUi(() -> click(bare.sendButton));
		waitFor("the file", () -> row(bare).startsWith("[open]"));
		assertTrue(new File(received, "README(1)").exists());
	}

	/** [no] refuses the offer and the customer sees the refusal. */
	@Test
	public void refusesAnOffer() throws Exception {
		FileTransferThread t = offered(file("unwanted.txt", 10));
		onUi(() -> click(t.cancelButton));
		customer.expect("got J " + t.transferId);
		assertEquals("File transfer cancelled.", row(t));
	}
}
