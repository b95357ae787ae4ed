package Chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import Chatting.Com.FileTransferThread;
import Chatting.util.AppContext;

/** Transfers cut short by a stop from either side or by a receiver that cannot write. */
public class FileStopTest extends CustomerHarness {

	private static File big;

	@BeforeClass
	public static void link() throws Exception {
		connect(false);
		big = file("big.bin", 32 << 20);
	}

	/** This agent sends the big file, slowly taken; its row once data has moved */
	private static FileTransferThread sending() {
		customer.send("pace 20");
		drop(big);
		FileTransferThread t = transfer(big.getPath());
		customer.expect("got F " + t.transferId + "|");
		customer.send("accept");
		customer.expect("got D " + t.transferId + " ");
		return underWay(t);
	}

	/** The customer sends the big file, slowly; its row once data has moved */
	private static FileTransferThread receiving() {
		customer.send("pace 20");
		customer.send("offer " + big);
		FileTransferThread t = transfer(big.getName());
		waitForRow(t, "[ok] [no]");
		onUi(() -> click(t.sendButton));
		return underWay(t);
	}

	private static FileTransferThread underWay(FileTransferThread t) {
		waitFor("the data", () -> ui(() -> t.statusLabel.getText().matches("\\(.*/.*\\)")));
		return t;
	}

	/** The row a moment after the stop, once what was under way has settled */
	private static String settled(FileTransferThread t) {
		customer.send("pace 0");
		sleep(1000);
		return row(t);
	}

	/** This agent stops, sending or receiving: its row shows stopped, and the customer is told. */
	@Test
	public void stopsATransferUnderWay() {
		FileTransferThread sent = sending();
		onUi(() -> click(sent.sendButton));
		assertEquals("File transfer stopped.", settled(sent));
		customer.expect("got T " + sent.transferId);

		FileTransferThread received = receiving();
		onUi(() -> click(received.sendButton));
		customer.expect("sending stopped " + received.transferId);
		assertEquals("File transfer stopped.", settled(received));
	}

	/** The customer stops: the sender's row shows the stop, the receiver's shows it with [del]/[folder], and [del] deletes the part received. */
	@Test
	public void showsTheCustomersStop() {
		FileTransferThread sent = sending();
		customer.send("stop");
		waitFor("the stop", () -> row(sent).contains("stopped"));
		assertEquals("File transfer stopped.", settled(sent));

		FileTransferThread received = receiving();
		customer.send("stop");
		customer.expect("sending stopped " + received.transferId);
		waitFor("the stop", () -> row(received).contains("stopped"));
		assertEquals("[del] [folder] File transfer stopped.", settled(received));
		assertTrue(new File(received.filePath).exists());
		onUi(() -> click(received.sendButton));
		waitFor("the part deleted", () -> !new File(received.filePath).exists());
	}

	/** A receiver that cannot write tells the sender: this agent tells the customer, and the customer's O shows on this agent's row and stops the data. */
	@Test
	public void aReceiverThatCannotWriteTellsTheSender() throws Exception {
		String folder = AppContext.receivedFilePath;
		// the folder would be under a plain file
		AppContext.receivedFilePath = file("plain", 1) + "/received/";
		try {
			customer.send("offer " + file("lost.txt", 10));
			FileTransferThread t = transfer("lost.txt");
			waitForRow(t, "[ok] [no]");
			onUi(() -> click(t.sendButton));
			customer.expect("got O " + t.transferId);
		} finally {
			AppContext.receivedFilePath = folder;
		}
		FileTransferThread sent = sending();
		customer.send("error " + sent.transferId);
		waitForRow(sent, "File transfer error.");
		assertEquals("File transfer error.", settled(sent));
		int chunks = count(customer, "got D " + sent.transferId + " 8192 bytes");
		sleep(500);
		assertEquals(chunks, count(customer, "got D " + sent.transferId + " 8192 bytes"));
		assertTrue(chunks < 4096);
	}
}
