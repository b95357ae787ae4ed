/*
 * Stand-in for the agent program, which starts the chat window and drives it over a local socket.
 * Run: java stubs/Agent.java <port> [host]
 * Each line of stdin is a command:
 *   a letter alone      sends that byte (A show, H hide, B, C close, D/O end, V end the session, Z ...)
 *   I <data>            connect data: 'I', 4-byte little-endian length, the bytes
 *   W <group>|<guest>|<mail>   viewer wait: 'W' and three length-prefixed strings
 *   K <guid>            viewer started: 'K', 4-byte big-endian length, UTF-16LE text
 *   sleep <ms>
 * Every byte the chat sends back is printed as "got <char>".
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class Agent {

	public static void main(String[] args) throws Exception {
		Socket socket = new Socket(args.length > 1 ? args[1] : "127.0.0.1", Integer.parseInt(args[0]));
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		Thread printer = new Thread(() -> {
			try {
				InputStream in = socket.getInputStream();
				for (int b; (b = in.read()) != -1;) {
					System.out.println("got " + (char) b);
				}
			} catch (Exception e) {
			}
			System.out.println("closed");
		});
		printer.setDaemon(true);
		printer.start();
		System.out.println("connected");

		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = stdin.readLine()) != null;) {
			String arg = line.length() > 2 ? line.substring(2) : "";
			if (line.startsWith("sleep ")) {
				Thread.sleep(Long.parseLong(line.substring(6).trim()));
			} else if (line.startsWith("I ")) {
				out.write('I');
				writeLittle(out, arg.getBytes(StandardCharsets.UTF_8));
			} else if (line.startsWith("W ")) {
				out.write('W');
				for (String part : arg.split("\\|", 3)) {
					writeLittle(out, part.getBytes(StandardCharsets.UTF_8));
				}
			} else if (line.startsWith("K ")) {
				byte[] guid = arg.getBytes(StandardCharsets.UTF_16LE);
				out.write('K');
				out.writeInt(guid.length);
				out.write(guid);
			} else if (line.length() == 1) {
				out.write(line.charAt(0));
			}
			out.flush();
		}
		socket.close();
	}

	private static void writeLittle(DataOutputStream out, byte[] data) throws Exception {
		out.writeInt(Integer.reverseBytes(data.length));
		out.write(data);
	}
}
