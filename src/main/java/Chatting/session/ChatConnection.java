package Chatting.session;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import Chatting.ChatClient;
import Chatting.Com.ChatSession;
import Chatting.Com.FileTransferThread;
import Chatting.Com.ResultCodes;
import Chatting.buffer.PacketSession;
import Chatting.modal.PopUpListDlg;
import Chatting.util.AppContext;
import Chatting.util.Tokenizer;
import app.data.DataParser;

/**
 * The link to the customer's chat program. Messages are [type][4-byte LE body length][body] over
 * PacketSession records; text bodies are UTF-8 with tab-separated fields. Writes go through one
 * writer thread, and what arrives is shown through runnables posted to the UI thread.
 */
public final class ChatConnection {

	/** Data bytes in one D message */
	private static final int CHUNK = 8192;

	public ChatClient chatView;
	public Hashtable<Integer, FileTransferThread> fileTransfers = new Hashtable<Integer, FileTransferThread>();
	public ResourceBundle resourceBundle;
	/** Colour of finished file rows */
	public Color color;
	/** The last line received and its sender */
	public String recvUniqueName = "";
	public String recvUniqueKey = "";
	public ViewerState viewer = new ViewerState();
	public int countdown = 30;

	private Socket socket;
	private InputStream input;
	private OutputStream output;
	private PacketSession packets;
	private ExecutorService writer;
	private volatile boolean connected = false;
	private int nextIndex = 1;

	public ChatConnection(ChatClient chatView) {
		this.chatView = chatView;
		AppContext.getInstance().loadResources();
		resourceBundle = AppContext.getInstance().getResourceBundle();
		color = chatView.display.getSystemColor(SWT.COLOR_DARK_GRAY);
	}

	/** Connects to chatHost:chatPort, runs the record handshake and says hello. */
	public final boolean connect() {
		ChatSession s = AppContext.getInstance().getSession();
		try {
			socket = new Socket(s.chatHost, Integer.parseInt(s.chatPort));
			input = socket.getInputStream();
			output = socket.getOutputStream();
			packets = new PacketSession();
			if (packets.exchangeKeys(input, output) != 0) {
				socket.close();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		writer = Executors.newSingleThreadExecutor(new DaemonThreads());
		connected = true;
		send('H', s.userId + "\t" + chatView.userName + "\t2");
		Display display = chatView.display;
		display.asyncExec(new ParticipantUpdater(this, new String[] { "", resourceBundle.getString("ID_CHATS_NOTICE"), "0" }, true));
		display.asyncExec(new ParticipantUpdater(this, new String[] { s.userId, chatView.userName, "2" }, true));
		Thread reader = new Thread(new PacketReader(this));
		reader.setDaemon(true);
		reader.start();
		return true;
	}

	public final boolean isConnected() {
		return connected;
	}

	/** Waits a little, then tells whether the customer link is up. */
	public final boolean poll() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
		}
		return connected;
	}

	/** Says goodbye and closes the link. */
	public final void close() {
		if (socket == null || socket.isClosed()) {
			return;
		}
		send('B', AppContext.getInstance().getSession().userId);
		connected = false;
		writer.shutdown();
		try {
			writer.awaitTermination(2, TimeUnit.SECONDS);
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ===== sending =====

	private Future<?> send(char type, String body) {
		return send(type, body.getBytes(StandardCharsets.UTF_8));
	}

	private Future<?> send(char type, byte[] body) {
		if (!connected) {
			return null;
		}
		return writer.submit(new PacketWriter(this, type, body));
	}

	/** On the writer thread only. */
	final void write(char type, byte[] body) {
		byte[] message = new byte[5 + body.length];
		message[0] = (byte) type;
		System.arraycopy(Tokenizer.intToBytesLittleEndian(body.length), 0, message, 1, 4);
		System.arraycopy(body, 0, message, 5, body.length);
		packets.writeEncrypted(output, message, 0, message.length);
	}

	public final void sendMessage(String user, String text) {
		send('M', user + "\t" + text);
	}

	/** Keep-alive: sends P and starts the countdown again, or lets it run out once the link is down. */
	public final void restartCountdown(int kind) {
		if (connected) {
			send('P', "");
			countdown = 30;
		} else {
			countdown = 1;
		}
	}

	public final void connectFavorite(String name, String url) {
		send('U', name + "\t" + url);
	}

	public final void startRemoteControl() {
		send('r', "");
	}

	public final void startWhiteboard() {
		send('w', "");
	}

	/** Lets the agent pick another agent from the API's list to share the session with. */
	public final void startSessionShare() {
		List<String[]> agents = new ArrayList<String[]>();
		try {
			JSONObject list = (JSONObject) new JSONParser().parse(AppContext.getInstance().getController().fetchAgentList());
			for (Object row : (JSONArray) list.get("agents")) {
				Map agent = (Map) row;
				agents.add(new String[] { (String) agent.get("id"), (String) agent.get("name"), "", "", (String) agent.get("status") });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int chosen = new PopUpListDlg(chatView.chatWindow, resourceBundle.getString("ID_TOOLTIP_SESSION_SHARE") + ","
				+ resourceBundle.getString("ID_CHAT_POP_AGENT_ID") + "," + resourceBundle.getString("ID_CHAT_POP_AGENT_NAME"),
				agents, 0, 60, 0).showDialog();
		if (chosen < 0) {
			return;
		}
		String agentId = agents.get(chosen)[0];
		String answer = AppContext.getInstance().getController().fetchSelectAgent(agentId);
		if (!ResultCodes.SUCCESS.equals(DataParser.parseXml(answer, true).toMap().get("retcode"))) {
			new SessionFailNotifier(this).run();
			return;
		}
		send('s', agentId);
	}

	// ===== files =====

	/** Offers a file of this agent's to the customer. */
	public final void openFileEntry(String id, String path, String name) {
		int index = nextIndex++;
		FileTransferThread transfer = new FileTransferThread(index, (int) new File(path).length(), path);
		transfer.mode = 1;
		fileTransfers.put(index, transfer);
		send('F', index + "\t" + transfer.totalSize + "\t" + name);
		chatView.appendFileInfo(name + " (" + PopUpListDlg.formatSize(transfer.totalSize) + ")", 1);
		chatView.showFileActions(index, 1);
	}

	/** Accepts the customer's offer: the file is made in the received folder. */
	public final void startFile(int index) {
		new File(AppContext.receivedFilePath).mkdirs();
		fileTransfers.get(index).createUniqueFile();
		send('A', String.valueOf(index));
	}

	/** Refuses the customer's offer. */
	public final void deleteFile(int index) {
		send('J', String.valueOf(index));
	}

	/** Withdraws this agent's offer. */
	public final void removeFile(int index) {
		send('X', String.valueOf(index));
	}

	/** Stops a transfer under way. */
	public final void cancelFile(int index) {
		send('T', String.valueOf(index));
	}

	/** Starts sending an accepted file; the data goes from a thread of its own. */
	final void sendFileBuffer(int index) {
		Thread sender = new Thread(new FileSender(this, fileTransfers.get(index)));
		sender.setDaemon(true);
		sender.start();
	}

	/** On the sender thread: the file in chunks, each written before the next is read. */
	final void sendChunks(FileTransferThread transfer) {
		int offset = 0;
		do {
			if (transfer.finished || !connected) {
				return;
			}
			int length = Math.min(CHUNK, transfer.totalSize - offset);
			byte[] body = new byte[4 + length];
			System.arraycopy(Tokenizer.intToBytesLittleEndian(transfer.transferId), 0, body, 0, 4);
			System.arraycopy(transfer.readChunk(offset, length), 0, body, 4, length);
			try {
				send('D', body).get();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			offset += length;
			chatView.display.asyncExec(new ProgressRefresher(this, transfer));
		} while (offset < transfer.totalSize);
		chatView.display.asyncExec(new ItemFinishTask(this, transfer));
	}

	private void receiveChunk(byte[] body) {
		int index = Tokenizer.readUnsignedIntLE(body, 0);
		FileTransferThread transfer = fileTransfers.get(index);
		if (transfer == null || transfer.finished) {
			return;
		}
		int before = transfer.bytesDone;
		int length = transfer.copyChunk(body, 0, body.length - 4);
		transfer.writeBuffer(length);
		if (length > 0 && transfer.bytesDone == before) {
			// nothing could be written: the sender is told
			transfer.finished = true;
			send('O', String.valueOf(index));
			return;
		}
		Display display = chatView.display;
		if (before == 0) {
			display.asyncExec(new ItemStatusTask(this, transfer));
		}
		display.asyncExec(new ProgressUpdater(this, index));
		if (transfer.bytesDone >= transfer.totalSize) {
			send('E', String.valueOf(index));
			display.asyncExec(new ItemSuccessTask(this, transfer));
		}
	}

	// ===== receiving =====

	/** On the reader thread: reads messages until the link closes. */
	final void readLoop() {
		byte[] head = new byte[5];
		while (packets.readPayload(input, head, 0, 5) == 0) {
			byte[] body = new byte[Tokenizer.readUnsignedIntLE(head, 1)];
			if (packets.readPayload(input, body, 0, body.length) != 0) {
				break;
			}
			dispatch((char) head[0], body);
		}
		connected = false;
		writer.shutdown();
	}

	private void dispatch(char type, byte[] body) {
		String text = new String(body, StandardCharsets.UTF_8);
		Display display = chatView.display;
		switch (type) {
		case 'H':
			display.asyncExec(new ParticipantUpdater(this, text.split("\t"), true));
			break;
		case 'M':
			// The line is shown before the next one can replace it.
			String[] line = text.split("\t", 2);
			recvUniqueKey = line[0];
			recvUniqueName = line.length > 1 ? line[1] : "";
			display.syncExec(new LineDispatcher(this));
			break;
		case 'B':
			display.asyncExec(new ParticipantUpdater(this, new String[] { text }, false));
			display.asyncExec(new SessionCounselChecker(this));
			break;
		case 'N':
			display.asyncExec(answerNotifier(text));
			break;
		case 'F':
			String[] offer = text.split("\t", 3);
			int index = Integer.parseInt(offer[0]);
			FileTransferThread transfer = new FileTransferThread(index, Integer.parseInt(offer[1]), offer[2]);
			fileTransfers.put(index, transfer);
			display.asyncExec(new FileResendNotifier(this, index, transfer.totalSize));
			break;
		case 'A':
			display.asyncExec(new ItemErrorTask(this, Integer.parseInt(text)));
			break;
		case 'J':
			display.asyncExec(new ItemTimeoutTask(this, Integer.parseInt(text)));
			break;
		case 'X':
			display.asyncExec(new ItemAbortTask(this, Integer.parseInt(text)));
			break;
		case 'D':
			receiveChunk(body);
			break;
		case 'E':
			display.asyncExec(new ItemRemover(this, Integer.parseInt(text)));
			break;
		case 'T':
			FileTransferThread stopped = fileTransfers.get(Integer.parseInt(text));
			if (stopped != null) {
				stopped.finished = true;
				display.asyncExec(stopped.mode == 1 ? new CancelProgressTask(this, stopped.transferId)
						: new ItemPauseTask(this, stopped.transferId));
			}
			break;
		case 'O':
			display.asyncExec(new ItemProgressResetTask(this, Integer.parseInt(text)));
			break;
		default:
			System.out.println("customer message ignored : " + type);
			break;
		}
	}

	/** The customer's answer to a request: kind remote, white or share; answer reject, cancel or fail. */
	private Runnable answerNotifier(String text) {
		String[] answer = text.split("\t");
		boolean reject = answer[1].equals("reject");
		if (answer[0].equals("remote")) {
			return reject ? new RemoteRejectNotifier(this) : new RemoteCancelNotifier(this);
		} else if (answer[0].equals("white")) {
			return reject ? new WhiteRejectNotifier(this) : new WhiteCancelNotifier(this);
		}
		return reject ? new SessionRejectNotifier(this) : new SessionFailNotifier(this);
	}

	// ===== the agent's viewer =====

	public final void onViewerWait(String group, String guest, String mail) {
		chatView.display.asyncExec(new ViewerWaitNotifier(this, group + " " + guest + " " + mail));
	}

	public final void onViewerStarted(String guid) {
		viewer.active = true;
		AppContext.getInstance().getSession().guid = guid;
	}
}
