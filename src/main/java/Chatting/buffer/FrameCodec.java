package Chatting.buffer;

/**
 * TLS-shaped record header: [type][3][1][length high][length low]. Holds the prepared handshake
 * records of both sides and encodes the type-23 headers of data frames.
 */
public final class FrameCodec {

	/** Record types */
	static final int CHANGE_CIPHER = 20;
	static final int HANDSHAKE = 22;
	static final int DATA = 23;

	/** Prepared records sent by this side */
	final byte[] clientHello = { HANDSHAKE, 3, 1, 0, 4, 1, 0, 0, 0 };
	final byte[] keyPayload = { HANDSHAKE, 3, 1, 0, 4, 16, 0, 0, 0 };
	/** Prepared records sent by the peer side */
	final byte[] certificateBlob = { HANDSHAKE, 3, 1, 0, 4, 11, 0, 0, 0 };
	final byte[] changeCipherBlob = { CHANGE_CIPHER, 3, 1, 0, 1, 1 };

	/** Record to send, and its length */
	byte[] data;
	int length;

	private int type = -1;
	private int major;
	private int frameLength;

	/** Puts a fresh type-23 header for a record of n bytes in data. */
	final void encode(int n) {
		data = new byte[] { DATA, 3, 1, (byte) (n >> 8), (byte) n };
		length = 5;
	}

	final byte[] getDataBytes() {
		return data;
	}

	/** Reads the 5-byte header at the start of buf; n is the header size. */
	final void parseHeader(byte[] buf, int n) {
		type = buf[0] & 0xff;
		major = buf[1] & 0xff;
		frameLength = ((buf[3] & 0xff) << 8) | (buf[4] & 0xff);
	}

	/** 0 when the parsed header has this type, -1 for another type, -2 for another version. */
	final int checkHeader(int expected) {
		if (type != expected) {
			return -1;
		}
		return major == 3 ? 0 : -2;
	}

	final int getFrameLength() {
		return frameLength;
	}

	/** The record length when buf starts with a header of this type, else negative. */
	final int decodeChecked(byte[] buf, int expected) {
		parseHeader(buf, 5);
		int check = checkHeader(expected);
		return check < 0 ? check : frameLength;
	}
}
