package Chatting.Com;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import Chatting.ChatClient;
import Chatting.util.AppContext;
import Chatting.util.Tokenizer;

public final class ChatConnection {

	/**
	 * Package-private, like listenPort and clientMode, because ConnectThread reads it directly.
	 */
	ServerConnector server;
	private String host;
	int listenPort;
	private int connectPort;
	// 0: wait for the peer on a local server socket, otherwise connect to host
	private int mode;
	/**
	 * In mode 0 this initial stream is never opened; ensureStream replaces it with the server's
	 * accepted stream.
	 */
	private SocketStream channel;

	private ChatClient handler;
	private boolean connected;

	public ChatConnection() {
		initialize();
	}

	public ChatConnection(ChatClient listener) {
		this.handler = listener;
		initialize();
	}

	private void initialize() {
		server = new ServerConnector(handler);
		channel = new SocketStream();
		mode = 0;
		connected = false;
		host = "127.0.0.1";
	}

	/**
	 * Read by ConnectThread when it runs, so it must be set before start(): true waits for
	 * listenPort to become free, false steps to another port.
	 */
	boolean clientMode = false;
	public final void setClientMode(boolean clientMode) {
		this.clientMode = clientMode;
	}

	public final void setConnectPort(int value) {
		connectPort = value;
	}

	public final void setListenPort(int value) {
		listenPort = value;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final int getMode() {
		return mode;
	}

	private void startWorker() {
		ConnectThread worker = new ConnectThread(this);
		worker.start();
	}

	/**
	 * Mode 0 returns at once while a ConnectThread blocks on accept; otherwise it connects
	 * synchronously to host:connectPort, and a failed connect only shows as isConnected() staying
	 * false.
	 */
	public final void start() {
		if (mode == 0) {
			ConnectThread worker = new ConnectThread(this);
			worker.start();
		} else {
			channel.connect(host, connectPort);
		}
	}

	private void readBytes(byte[] bytes, int offset, int length)
			throws IOException {
		channel.readFully(bytes, offset, length);
	}

	public final void writeBytes(byte[] bytes, int offset, int length) {
		channel.write(bytes, offset, length);
	}

	/**
	 * Only the low 8 bits are sent, so 'A' goes out as 0x41 and a char above 255 loses its high
	 * byte.
	 */
	public final void writeChar(char value) {
		byte[] buffer = new byte[1];
		buffer[0] = (byte) value;
		channel.write(buffer, 0, 1);
	}

	private static void ignore(boolean ex) {
	}

	/**
	 * Reads exactly len bytes in chunks of at most 1024, so len 2500 reads 1024, 1024 and then
	 * 452; len 0 returns an empty array without reading.
	 */
	private byte[] readBlock(int len) throws IOException {
		if (len < 0) {
			throw new IOException("Invalid length: " + len);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 1024));
		byte[] chunk = new byte[Math.min(len, 1024)];
		int remaining = len;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			channel.readFully(chunk, 0, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public final boolean isConnected() {
		boolean connectFlag = false;
		if (mode == 0) {
			connectFlag = server.isConnected();
		} else {
			connectFlag = channel.isConnected();
		}
		return connectFlag;
	}

	/**
	 * Unlike isConnected, in mode 0 this also switches channel to the accepted stream, so that the
	 * reads in runLoop use the live socket.
	 */
	private boolean ensureStream() {
		boolean connectFlag = false;
		if (mode == 0) {
			connectFlag = server.isConnected();
			if (connectFlag) {
				channel = server.getChannel();
				connectFlag = true;
			}
		} else {
			connectFlag = channel.isConnected();
		}
		return connectFlag;
	}

	private String readString() throws IOException {
		String str = "";
		try {
			byte[] bytes = new byte[4];
			// read fills all 4 bytes or throws, so a short prefix cannot slip through.
			channel.read(bytes);
			// 4-byte little-endian length prefix
			int len = 0;
			for (int i = 0, shift = 0; shift < 32; shift += 8, i++) {
				// Byte i is shifted by 8*i, so the bytes 05 00 00 00 give len 5.
				len |= (bytes[i] & 0xff) << shift;
			}
			System.out.println("chatting readString len ... : "
					+ len);
			bytes = readBlock(len);
			// Decoded with the platform default charset.
			str = new String(bytes);

			System.out.println("chatting readString str ... : " + str);
		} catch (Exception e) {
			e.printStackTrace();
			// the link is out of step: runLoop ends it
			throw e;
		}
		return str;
	}

	public final void runLoop() {
		try {
			byte[] message = new byte[1];
			while (true) {
				if (!ensureStream()) {
					Thread.sleep(200);
				} else {
					// Each message starts with one command byte: I, G and R carry one string, W
					// carries three, K carries a sized UTF-16LE payload, and the others carry
					// none.
					channel.read(message);
					switch (message[0]) {
					case 'A':
						System.out.println("Chatting IPC_ACTIVITY");
						handler.onActivated();
						break;
					case 'B':
						System.out.println("Chatting IPC_UNACTIVITY");
						handler.onDeactivated();
						break;
					case 'C':
						System.out.println("Chatting IPC_CLOSE");
						handler.onClose();
						break;
					case 'H':
						System.out.println("Chatting IPC_HIDE");
						handler.onHide();
						break;
					case 'D':
						System.out.println("Chatting IPC_ALLCLOSE");
						handler.onAllClose();
						break;
					case 'O':
						System.out.println("Chatting IPC_AGENT_LOGOUT");
						handler.onAllClose();
						break;
					case 'I':
						String connectData = readString();
						handler.onChatConnect(connectData);
						System.out
								.println("Chatting IPC_CHAT_CONNECT : " + connectData);
						break;
					case 'G':
						String data = readString();
						System.out
								.println("Chatting IPC_GUESTCHAT_CLOSE : " + data);
						break;
					case 'R': // Reject
						String reject = readString();
						System.out.println("Chatting IPC_VIEWER_REJECT : "
								+ reject);
						break;
					case 'S':
						System.out.println("Chatting IPC_SOCKETCLOSE");
						break;
					case 'V':
						System.out.println("Chtting IPC_CLOSEVIEWER");
						handler.onCloseViewer();
						break;
					case 'W': // Wait
						System.out.println("Chatting IPC_VIEWER_WAIT");
						String group = readString();
						String guestname = readString();
						String mail = readString();
						AppContext.getInstance().getCallback().onViewerWait(group, guestname, mail);
						break;
					case 'Z':
						System.out.println("Chatting VIEWER_CLOSED");
						AppContext.getInstance().getCallback().viewer.active = false;
						break;
					case 'K':
						System.out.println("Chatting VIEWER_START_OK");
						
						{
							byte buf[] = new byte[1024];
							channel.readFully(buf, 0, 4);
							// Tokenizer decodes the 4 size bytes; size counts bytes, so a guid of
							// n characters arrives as 2n bytes.
							int size = Tokenizer.readIntStartBE(buf);
							byte[] payload = readBlock(size);
							String guid = new String(payload, 0, size, "UTF-16LE");
							System.out.println("Chatting getGuid : " + guid);
							AppContext.getInstance().getCallback().onViewerStarted(guid);
						}
						break;
					// An unknown byte is logged and skipped, so any payload it carried would then
					// be read as further command bytes.
					default:
						System.out.println("Chatting I don't Know : "
								+ message[0]);
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop for good, including end of stream, a malformed length or
			// an interrupted sleep.
			e.printStackTrace();
			if (mode == 2) {
				handler.onServerClientDisconnected();
			} else {
				handler.onDisconnected();
			}
		}
	}

	private void notifyFailure() {
		if (mode == 2) {
			handler.onServerClientDisconnected();
		} else {
			handler.onDisconnected();
		}
	}

	/**
	 * In mode 0 channel can be the same SocketStream that server.close() already closed; the
	 * second close does nothing because SocketStream.close nulls its fields.
	 */
	public final void close() {
		if (server != null) {
			server.close();
		}
		if (channel != null) {
			channel.close();
		}
	}

}
