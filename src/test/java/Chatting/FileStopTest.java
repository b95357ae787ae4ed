package Chatting;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import Chatting.Com.FileTransferThread;

/** Issue 5, job 3: stopping a transfer under way, from either side. */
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

	/** The customer stops: the sender's row shows the stop, the receiver's shows it with [del]/[folder]. */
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
	}
}
