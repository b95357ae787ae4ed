/*
 * Masks bytes in place by XORing each one with 0x66 and with all ones. The net effect is an XOR
 * with 0x99, so a second pass restores the original bytes.
 */
package Chatting.session;

public final class ByteXor {
	/**
	 * Always covers indices 8 to length+7, so the array needs at least length+8 bytes.
	 */
	public static void xorFromOffset8(byte[] bytes, int offset, int length) {
		for (int index = 8; index < length + 8; index++) {
			bytes[index] = (byte) (bytes[index] ^ 0x66);
			bytes[index] = (byte) (bytes[index] ^ 0xFFFFFFFF);
		}
	}

	public static void xorFromOffset(byte[] bytes, int offset, int length) {
		for (int index = offset; index < length + offset; index++) {
			bytes[index] = (byte) (bytes[index] ^ 0xFFFFFFFF);
			bytes[index] = (byte) (bytes[index] ^ 0x66);
		}
	}
}
