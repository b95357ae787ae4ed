package Chatting.buffer;

import Chatting.util.Tokenizer;

/**
 * The 16-byte control header: type, sequence number, packet counter and payload length, each a
 * little-endian int.
 */
final class Counters {

	int type;
	static int sequence;
	static int packetCounter;
	int length;

	final void write(byte[] buf, int off) {
		System.arraycopy(Tokenizer.intToBytesLittleEndian(type), 0, buf, off, 4);
		System.arraycopy(Tokenizer.intToBytesLittleEndian(sequence), 0, buf, off + 4, 4);
		System.arraycopy(Tokenizer.intToBytesLittleEndian(packetCounter), 0, buf, off + 8, 4);
		System.arraycopy(Tokenizer.intToBytesLittleEndian(length), 0, buf, off + 12, 4);
	}
}
