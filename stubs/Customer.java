/*
 * Stand-in for the customer's chat program, the peer of the chat window's customer link.
 * Run: java stubs/Customer.java <port> <folder for received files> [userId] [name]
 * It listens on 127.0.0.1:<port>, plays the peer's side of the record handshake (answers the
 * hello with three type-22 records and the key record with records of type 20, 22, 23, 23), says
 * hello (H, mode 1) and then speaks the message table: [type][4-byte LE length][body], in
 * type-23 records [23][3][1][length][4-byte LE padding length][zero padding][data].
 * Every message that arrives is printed as "got <type> <body>" (tabs shown as |).
 * Commands on stdin:
 *   say <text>              M; \n in the text is a line break
 *   join <id> <name> <mode> H for another participant
 *   bye [id]                B (default: this customer)
 *   offer <path>            F for a file; the indexes start at 1001
 *   accept | reject         A | J for the agent's last offer
 *   withdraw                X for this customer's last offer
 *   stop                    T for the transfer last under way
 *   error <i>               O: this side cannot write transfer i
 *   no <kind> <answer>      N, kind remote|white|share, answer reject|cancel|fail
 *   pace <ms>               wait this long after each data chunk sent or received
 *   sleep <ms>
 * At the end of stdin the link is closed.
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Customer {

	static DataInputStream in;
	static OutputStream out;
	static int frameLeft = 0;
	static String userId;
	static File folder;
	static volatile int pace = 0;
	static int nextIndex = 1001;
	static int agentOffer = -1;
	static int ownOffer = -1;
	static volatile int current = -1;
	static Map<Integer, File> offered = new HashMap<>();
	static Map<Integer, File> receiving = new HashMap<>();
	static Map<Integer, Long> expected = new HashMap<>();
	static Map<Integer, Boolean> stopped = new HashMap<>();

	public static void main(String[] args) throws Exception {
		folder = new File(args[1]);
		folder.mkdirs();
		userId = args.length > 2 ? args[2] : "cust1";
		String name = args.length > 3 ? args[3] : "Customer";
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getByName("127.0.0.1"));
		System.out.println("listening " + server.getLocalPort());
		Socket socket = server.accept();
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
		handshake();
		System.out.println("handshake done");
		send('H', userId + "\t" + name + "\t1");

		Thread reader = new Thread(Customer::readLoop);
		reader.setDaemon(true);
		reader.start();
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = stdin.readLine()) != null;) {
			command(line.trim());
		}
		socket.close();
		System.out.println("closed");
	}

	// ===== the record layer =====

	static void handshake() throws Exception {
		readRecord(22);
		writeRecord(22, new byte[] { 2, 0, 0, 0 });
		writeRecord(22, new byte[] { 11, 0, 0, 0 });
		writeRecord(22, new byte[] { 14, 0, 0, 0 });
		readRecord(22);
		writeRecord(20, new byte[] { 1 });
		writeRecord(22, new byte[] { 20, 0, 0, 0 });
		writeRecord(23, new byte[] { 0, 0, 0, 0 });
		writeRecord(23, new byte[] { 0, 0, 0, 0 });
	}

	static void readRecord(int type) throws Exception {
		byte[] header = new byte[5];
		in.readFully(header);
		if (header[0] != type) {
			throw new IllegalStateException("record type " + header[0] + ", not " + type);
		}
		in.readFully(new byte[((header[3] & 0xff) << 8) | (header[4] & 0xff)]);
	}

	static void writeRecord(int type, byte[] body) throws Exception {
		out.write(new byte[] { (byte) type, 3, 1, (byte) (body.length >> 8), (byte) body.length });
		out.write(body);
	}

	/** One message, cut into data records of at most 4096 bytes each. */
	static synchronized void send(char type, byte[] body) throws Exception {
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		message.write(type);
		message.write(little(body.length));
		message.write(body);
		byte[] data = message.toByteArray();
		for (int pos = 0; pos < data.length; pos += 4096) {
			int n = Math.min(4096, data.length - pos);
			int pad = (28 - n % 28) % 28;
			int length = 4 + pad + n;
			out.write(new byte[] { 23, 3, 1, (byte) (length >> 8), (byte) length });
			out.write(little(pad));
			out.write(new byte[pad]);
			out.write(data, pos, n);
		}
		out.flush();
	}

	static void send(char type, String body) throws Exception {
		send(type, body.getBytes(StandardCharsets.UTF_8));
	}

	/** Fills buf from the data records, reading record headers as needed. */
	static void readData(byte[] buf) throws Exception {
		int done = 0;
		while (done < buf.length) {
			if (frameLeft == 0) {
				byte[] header = new byte[9];
				in.readFully(header);
				int length = ((header[3] & 0xff) << 8) | (header[4] & 0xff);
				int pad = readLittle(header, 5);
				in.readFully(new byte[pad]);
				frameLeft = length - 4 - pad;
				continue;
			}
			int n = Math.min(frameLeft, buf.length - done);
			in.readFully(buf, done, n);
			done += n;
			frameLeft -= n;
		}
	}

	static byte[] little(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	static int readLittle(byte[] buf, int off) {
		return (buf[off] & 0xff) | (buf[off + 1] & 0xff) << 8 | (buf[off + 2] & 0xff) << 16 | (buf[off + 3] & 0xff) << 24;
	}

	// ===== what arrives =====

	static void readLoop() {
		try {
			while (true) {
				byte[] head = new byte[5];
				readData(head);
				byte[] body = new byte[readLittle(head, 1)];
				readData(body);
				received((char) head[0], body);
			}
		} catch (Exception e) {
			System.out.println("link closed");
		}
	}

	static void received(char type, byte[] body) throws Exception {
		if (type == 'D') {
			int index = readLittle(body, 0);
			System.out.println("got D " + index + " " + (body.length - 4) + " bytes");
			receiveChunk(index, body);
			return;
		}
		String text = new String(body, StandardCharsets.UTF_8);
		System.out.println("got " + type + " " + text.replace('\t', '|'));
		int index = type == 'F' || "AJXTEO".indexOf(type) >= 0 ? Integer.parseInt(text.split("\t")[0]) : -1;
		if (type == 'F') {
			String[] offer = text.split("\t", 3);
			agentOffer = index;
			expected.put(index, Long.parseLong(offer[1]));
			receiving.put(index, new File(folder, new File(offer[2]).getName()));
		} else if (type == 'A') {
			Thread sender = new Thread(() -> sendFile(index));
			sender.setDaemon(true);
			sender.start();
		} else if (type == 'T') {
			stopped.put(index, true);
		}
	}

	static void receiveChunk(int index, byte[] body) throws Exception {
		File file = receiving.get(index);
		if (file == null || stopped.containsKey(index)) {
			return;
		}
		current = index;
		try (FileOutputStream save = new FileOutputStream(file, true)) {
			save.write(body, 4, body.length - 4);
		}
		if (file.length() >= expected.get(index)) {
			send('E', String.valueOf(index));
			System.out.println("saved " + file.getPath());
		}
		Thread.sleep(pace);
	}

	static void sendFile(int index) {
		try {
			byte[] data = Files.readAllBytes(offered.get(index).toPath());
			current = index;
			int pos = 0;
			do {
				if (stopped.containsKey(index)) {
					System.out.println("sending stopped " + index);
					return;
				}
				int n = Math.min(8192, data.length - pos);
				byte[] body = new byte[4 + n];
				System.arraycopy(little(index), 0, body, 0, 4);
				System.arraycopy(data, pos, body, 4, n);
				send('D', body);
				pos += n;
				Thread.sleep(pace);
			} while (pos < data.length);
			System.out.println("sent " + index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ===== stdin =====

	static void command(String line) throws Exception {
		String[] words = line.split(" ", 2);
		String arg = words.length > 1 ? words[1] : "";
		switch (words[0]) {
		case "say":
			send('M', userId + "\t" + arg.replace("\\n", "\n"));
			break;
		case "join":
			send('H', arg.replace(' ', '\t'));
			break;
		case "bye":
			send('B', arg.isEmpty() ? userId : arg);
			break;
		case "offer":
			File file = new File(arg);
			ownOffer = nextIndex++;
			offered.put(ownOffer, file);
			send('F', ownOffer + "\t" + file.length() + "\t" + file.getName());
			break;
		case "accept":
			receiving.get(agentOffer).delete();
			receiving.get(agentOffer).createNewFile();
			send('A', String.valueOf(agentOffer));
			break;
		case "reject":
			send('J', String.valueOf(agentOffer));
			break;
		case "withdraw":
			send('X', String.valueOf(ownOffer));
			break;
		case "stop":
			stopped.put(current, true);
			send('T', String.valueOf(current));
			break;
		case "error":
			send('O', arg);
			break;
		case "no":
			send('N', arg.replace(' ', '\t'));
			break;
		case "pace":
			pace = Integer.parseInt(arg);
			break;
		case "sleep":
			Thread.sleep(Long.parseLong(arg));
			break;
		default:
			System.out.println("unknown command " + line);
		}
	}
}
