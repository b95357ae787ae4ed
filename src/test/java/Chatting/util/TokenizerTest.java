/*
 * Pins down Tokenizer's splitting and byte-order helpers with values worked out by hand.
 */
package Chatting.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TokenizerTest {

	@Test
	public void splitsOnTheLiteralDelimiter() {
		// Four tokens, a, empty, b, c: the doubled delimiter gives an empty token while the outer
		// spaces give none; tokenAt counts from the first token without moving the cursor, and
		// past the end both calls return the empty string.
		Tokenizer tokens = new Tokenizer("  a::::b::c:: ", "::");
		assertEquals(4, tokens.countTokens());
		assertEquals("a", tokens.nextToken());
		assertEquals("", tokens.nextToken());
		assertEquals("b", tokens.tokenAt(2));
		assertEquals("b", tokens.nextToken());
		assertEquals("c", tokens.nextToken());
		assertFalse(tokens.hasMoreTokens());
		assertEquals("", tokens.nextToken());
		assertEquals("", tokens.tokenAt(9));
		assertEquals(0, new Tokenizer("   ", ",").countTokens());
		assertEquals(0, new Tokenizer("a,b", "").countTokens());
	}

	@Test
	public void convertsBytesInBothOrders() {
		assertArrayEquals(new byte[] { 0x12, 0x34 }, Tokenizer.shortToBytes((short) 0x1234));
		assertArrayEquals(new byte[] { 0, 0 }, Tokenizer.shortToZeroBytes((short) 0x1234));
		byte[] little = Tokenizer.intToBytesLittleEndian(0x80123456);
		assertArrayEquals(new byte[] { 0x56, 0x34, 0x12, (byte) 0x80 }, little);
		assertEquals(0x80123456, Tokenizer.readUnsignedIntLE(little, 0));
		assertEquals(0x80123456, Tokenizer.readIntStartLE(little));
		assertEquals(0x56341280, Tokenizer.readIntStartBE(little));
		// readShort takes bytes 3 and 4 after the offset high byte first (0x1234); readShortAt
		// takes bytes 4 and 5 low byte first (0x5634).
		byte[] fixed = { 9, 9, 9, 0x12, 0x34, 0x56 };
		assertEquals(0x1234, Tokenizer.readShort(fixed, 0));
		assertEquals(0x5634, Tokenizer.readShortAt(fixed, 0));
	}
}
