/*
 * Wraps one socket and its input and output streams, opened either by connect() or by handing in
 * an accepted socket with setSocket(). Reads are exact-length and throw on end of stream; writes
 * flush every time and report errors only by printing them.
 */
package Chatting.Com;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class SocketStream {

	private Socket socket;
	private OutputStream output;
	private InputStream input;
	/**
	 * Set by a successful connect or setSocket; close does not clear it.
	 */
	private boolean connected;

	public SocketStream() {
		this.socket = null;
		this.output = null;
		this.input = null;
		this.connected = false;
	}

	private void reset() {
		socket = null;
		output = null;
		input = null;
		connected = false;
	}

	public final boolean connect(String ipAddress, int port) {
		try {
			socket = new Socket(ipAddress, port);
			if (socket == null) {
				return false;
			}

			input = socket.getInputStream();
			if (input == null) {
				return false;
			}

			output = socket.getOutputStream();
			if (output == null) {
				return false;
			}

			connected = true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public final boolean isConnected() {
		return connected;
	}

	private Socket getSocket() {
		return socket;
	}

	public final void setSocket(Socket socket) {
		try {
			this.socket = socket;
			System.out.println("************************* setSocket 1");
			input = socket.getInputStream();
			System.out.println("************************* setSocket 2");
			output = socket.getOutputStream();
			System.out.println("************************* setSocket 3");
			if (output == null) {
				System.out.println("********************* m_output null");
			}
			connected = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private OutputStream getOutput() {
		return output;
	}

	private InputStream getInput() {
		return input;
	}

	public final int read(byte[] bytes) throws IOException {
		return readFully(bytes, 0, bytes.length);
	}

	/**
	 * Loops until length bytes have arrived at offset; for example, if 4 bytes are needed and the
	 * first read returns 3, the next read asks for 1 more at offset+3. It returns the requested
	 * count, throws at end of stream, and returns -1 if a read yields 0.
	 */
	public final int readFully(byte[] bytes, int offset, int length)
			throws IOException {
		int req = length;
		int pos = offset;
		while (true) {
			int n = input.read(bytes, pos, length);
			if (n == -1) {
				throw new IOException("end of stream");
			}
			pos += n;
			if (n <= 0) {
				return -1;
			}
			length -= n;

			if (length <= 0) {
				return req;
			}
		}
	}

	private void writeAll(byte[] buf) {
		write(buf, 0, buf.length);
	}
	
	/**
	 * Flushes after each write so that single command bytes go out immediately; any exception,
	 * including a missing output stream, is printed and not passed on.
	 */
	public final void write(byte[] buf, int offset, int length) {
		try {
			if(output == null) System.out.println("m_output : null");
			if(buf == null) System.out.println("buf : null");
			output.write(buf, offset, length);
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nulls each field after closing it, so calling close again does nothing.
	 */
	public final void close() {
		try {
			if (input != null) {
				input.close();
				input = null;
			}

			if (output != null) {
				output.close();
				output = null;
			}

			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
