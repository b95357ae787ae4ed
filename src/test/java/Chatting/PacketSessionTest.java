package Chatting;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import Chatting.buffer.PacketSession;
import Chatting.util.Tokenizer;

/** The record layer against the customer's stand-in. */
public class PacketSessionTest extends ChatHarness {

	private File folder;
	private Stub customer;
	private Socket socket;
	private PacketSession packets = new PacketSession();

	/** Links to a new stand-in and runs the handshake; its result */
	private int handshake() throws Exception {
		folder = Files.createTempDirectory("packets").toFile();
		int port = freePort();
		customer = new Stub("Customer", String.valueOf(port), folder.getPath());
		customer.expect("listening");
		socket = new Socket("127.0.0.1", port);
		return packets.exchangeKeys(socket.getInputStream(), socket.getOutputStream());
	}

	@After
	public void stop() throws Exception {
		socket.close();
		if (customer != null) {
			customer.stop();
			folder.delete();
		}
	}

	/** One message as "type body", read through readPayload */
	private String message() throws Exception {
		byte[] head = new byte[5];
		assertEquals(0, packets.readPayload(socket.getInputStream(), head, 0, 5));
		byte[] body = new byte[Tokenizer.readUnsignedIntLE(head, 1)];
		assertEquals(0, packets.readPayload(socket.getInputStream(), body, 0, body.length));
		return (char) head[0] + " " + new String(body, StandardCharsets.UTF_8);
	}

	/** The handshake completes on both sides, and the stand-in's hello follows. */
	@Test
	public void handshakesWithTheStandIn() throws Exception {
		assertEquals(0, handshake());
		customer.expect("handshake done");
		assertEquals("H cust1\tCustomer\t1", message());
	}

	/** A peer that closes during the key exchange ends it there (-21), not on the bytes read before. */
	@Test
	public void endsTheHandshakeWhereThePeerCloses() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			socket = new Socket("127.0.0.1", server.getLocalPort());
			try (Socket peer = server.accept()) {
				peer.getOutputStream().write(new byte[] { 22, 3, 1, 0, 2, 22, 3 });
				new Thread(() -> {
					try {
						// takes the hello, then goes
						peer.getInputStream().read(new byte[2048]);
						peer.close();
					} catch (Exception e) {
					}
				}).start();
				assertEquals(-21, packets.exchangeKeys(socket.getInputStream(), socket.getOutputStream()));
			}
		}
	}

	/** A message past 4096 bytes goes in frames of at most 4096 and comes back whole. */
	@Test
	public void splitsLongMessagesIntoFramesAndReadsThemWhole() throws Exception {
		assertEquals(0, handshake());
		message();
		String text = "0123456789".repeat(600);
		byte[] body = ("agent1\t" + text).getBytes(StandardCharsets.UTF_8);
		byte[] message = new byte[5 + body.length];
		message[0] = 'M';
		System.arraycopy(Tokenizer.intToBytesLittleEndian(body.length), 0, message, 1, 4);
		System.arraycopy(body, 0, message, 5, body.length);
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		assertEquals(0, packets.writeEncrypted(wire, message, 0, message.length));
		byte[] frames = wire.toByteArray();
		int data = 0;
		for (int at = 0, n = 0; at < frames.length; at += 5 + n) {
			n = (frames[at + 3] & 0xff) << 8 | frames[at + 4] & 0xff;
			int payload = n - 4 - Tokenizer.readUnsignedIntLE(frames, at + 5);
			assertEquals(Math.min(4096, message.length - data), payload);
			data += payload;
		}
		assertEquals(message.length, data);
		socket.getOutputStream().write(frames);
		customer.expect("got M agent1|" + text);

		customer.send("say " + text);
		assertEquals("M cust1\t" + text, message());
	}

	/** readPayload gives -2 once the peer has closed the link. */
	@Test
	public void givesMinusTwoWhenThePeerCloses() throws Exception {
		assertEquals(0, handshake());
		message();
		customer.stop();
		assertEquals(-2, packets.readPayload(socket.getInputStream(), new byte[5], 0, 5));
	}
}
