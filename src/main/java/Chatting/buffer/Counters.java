package Chatting.buffer;

import Chatting.util.Tokenizer;

/**
 * The 16-byte control header: type, sequence number, packet counter and payload length, each a
 * little-endian int.
 */
final class Counters {

	int valueA;
	static int valueB;
	static int valueC;
	int valueD;

	final void write(byte[] buf, int off) {
		System.arraycopy(Tokenizer.intToBytesLittleEndian(valueA), 0, buf, off, 4);
		System.arraycopy(Tokenizer.intToBytesLittleEndian(valueB), 0, buf, off + 4, 4);
		System.arraycopy(Tokenizer.intToBytesLittleEndian(valueC), 0, buf, off + 8, 4);
		System.arraycopy(Tokenizer.intToBytesLittleEndian(valueD), 0, buf, off + 12, 4);
	}
}
