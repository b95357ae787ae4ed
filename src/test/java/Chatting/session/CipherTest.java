/*
 * Checks the session ciphers against fixed results: AES output is compared with the JDK's own
 * AES/ECB/NoPadding, and the byte scrambling helpers are compared with each other.
 */
package Chatting.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import Chatting.Com.StatusPanel;

public class CipherTest {

	/** AES through CryptoEngine: padded with '0' to whole blocks, and back. */
	@Test
	public void aesRoundTrip() throws Exception {
		byte[] plain = "twenty bytes of text".getBytes(StandardCharsets.US_ASCII);
		AesEcbCipher cipher = new AesEcbCipher();
		byte[] sealed = cipher.encryptPadded(plain, plain.length);
		assertEquals(32, sealed.length);

		// The 20 plaintext bytes pad to 32 with '0' in bytes 20 to 31, so a JDK cipher with the
		// same key must give the same 32 bytes, and decryptBlock returns the padded form, padding
		// included.
		byte[] padded = Arrays.copyOf(plain, 32);
		Arrays.fill(padded, 20, 32, (byte) '0');
		Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_32_BYTE_AES_KEY_PLACEHOLDER".getBytes(), "AES"));
		assertArrayEquals(aes.doFinal(padded), sealed);
		assertArrayEquals(padded, cipher.decryptBlock(sealed));
	}

	@Test
	public void scramblingFlipsAndXorsWith0x66() {
		byte[] bytes = { 0, 1, 2, 3, 4, 5, 6, 7, 0, 0x66, (byte) 0x99, 11 };
		byte[] copy = bytes.clone();
		// From offset 8 for 3 bytes each byte is inverted and XORed with 0x66: 0x00 becomes 0x99,
		// 0x66 becomes 0xff, 0x99 becomes 0x00; a second pass restores the copy.
		StatusPanel.unscrambleBytes(bytes, 8, 3);
		assertArrayEquals(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, (byte) 0x99, (byte) 0xff, 0, 11 }, bytes);
		StatusPanel.unscrambleBytes(bytes, 8, 3);
		assertArrayEquals(copy, bytes);

		// scrambleBytes and xorFromOffset8 start at byte 8 whatever start is given
		StatusPanel.scrambleBytes(bytes, 0, 3);
		ByteXor.xorFromOffset(copy, 8, 3);
		assertArrayEquals(copy, bytes);
		ByteXor.xorFromOffset8(bytes, 5, 3);
		StatusPanel.unscrambleBytes(copy, 8, 3);
		assertArrayEquals(copy, bytes);
	}
}
