package Chatting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.BeforeClass;
import org.junit.Test;

import Chatting.Com.FileTransferThread;

/** This agent's files to the customer. */
public class FileSendTest extends CustomerHarness {

	@BeforeClass
	public static void link() throws Exception {
		connect(true);
	}

	/** Chooses entry i of the file button's menu */
	private static void fileMenu(int i) {
		later(() -> click(app.fileButton));
		Shell menu = shell("the file menu", s -> !find(s, CLabel.class).isEmpty());
		later(() -> find(menu, CLabel.class).get(i).notifyListeners(SWT.MouseUp, mouse(2, 2)));
	}

	/** The customer accepts; once saved its copy must equal the original and the row ends as sent. */
	private static void accepted(FileTransferThread t, File original) throws Exception {
		File copy = new File(dir, "customer/" + original.getName());
		customer.expect("got F " + t.transferId + "|");
		customer.send("accept");
		customer.expect("saved " + copy);
		waitForRow(t, "File transferred.");
		assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(copy.toPath()));
	}

	/** From the "my PC" dialog: it waits with [cancel]; accepted, it goes in chunks with the progress moving. */
	@Test
	public void sendsAFileChosenInTheMyPcDialog() throws Exception {
		File big = file("big.bin", 4 << 20);
		fileMenu(0);
		// the native GTK dialog, typed into as the user does
		List<String> xdotool = List.of("xdotool", "search", "--sync", "--onlyvisible", "--name", "^Open$", "windowfocus", "--sync", "%1",
				"sleep", "1", "key", "ctrl+l", "sleep", "0.5", "type", big.getPath());
		assertEquals(0, new ProcessBuilder(xdotool).inheritIO().start().waitFor());
		assertEquals(0, new ProcessBuilder("xdotool", "sleep", "0.5", "key", "Return").inheritIO().start().waitFor());
		FileTransferThread t = transfer(big.getPath());
		assertEquals("[cancel] (waiting)", row(t));
		customer.expect("got F " + t.transferId + "|" + big.length() + "|big.bin");
		List<Integer> shown = new ArrayList<Integer>();
		onUi(() -> t.statusLabel.addListener(SWT.Modify, e -> shown.add(t.progressBar.getSelection())));
		accepted(t, big);
		assertEquals(512, count(customer, "got D " + t.transferId + " 8192 bytes"));
		assertTrue(shown.toString(), shown.stream().anyMatch(p -> p > 0 && p < 100) && shown.get(shown.size() - 1) == 100);
	}

	/** From the file list the API gives. */
	@Test
	public void sendsAFileFromTheFileList() throws Exception {
		waitFor("the file list", () -> app.fileItems.size() == 1);
		fileMenu(1);
		choose(shell("the file list", s -> !find(s, Table.class).isEmpty()), 0);
		FileTransferThread t = transfer("stubs/files/guide.txt");
		accepted(t, new File("stubs/files/guide.txt"));
	}

	/** Each dropped file is offered; an empty one goes too. */
	@Test
	public void offersEachDroppedFile() throws Exception {
		File some = file("some.txt", 100);
		File empty = file("empty.txt", 0);
		drop(some, empty);
		customer.expect("|100|some.txt");
		customer.expect("|0|empty.txt");
		accepted(transfer(empty.getPath()), empty);
		assertEquals("[cancel] (waiting)", row(transfer(some.getPath())));
	}

	/** The customer's reject, this agent's cancel of a waiting offer, and the customer's withdrawal end the offers. */
	@Test
	public void endsOffersRefusedOrWithdrawn() throws Exception {
		File one = file("one.txt", 10);
		drop(one);
		FileTransferThread t = transfer(one.getPath());
		customer.expect("|10|one.txt");
		customer.send("reject");
		waitForRow(t, "File transfer cancelled.");

		File two = file("two.txt", 10);
		drop(two);
		FileTransferThread cancelled = transfer(two.getPath());
		onUi(() -> click(cancelled.sendButton));
		customer.expect("got X " + cancelled.transferId);
		assertEquals("File transfer cancelled.", row(cancelled));

		customer.send("offer " + file("three.txt", 10));
		FileTransferThread offer = transfer("three.txt");
		waitForRow(offer, "[ok] [no]");
		customer.send("withdraw");
		waitForRow(offer, "The customer cancelled the file transfer.");
	}
}
