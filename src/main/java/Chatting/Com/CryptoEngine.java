package Chatting.Com;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in ECB mode without padding: lengths must be multiples of 16. The IV is kept but ECB does
 * not use it.
 */
public final class CryptoEngine {

	private SecretKeySpec key;
	private byte[] iv;

	public final void setKey(byte[] key, byte[] iv, int keyLen, int ivLen) {
		this.key = new SecretKeySpec(key, 0, keyLen, "AES");
		this.iv = new byte[ivLen];
		System.arraycopy(iv, 0, this.iv, 0, ivLen);
	}

	public final void encrypt(byte[] in, byte[] out, long len, int off) {
		run(Cipher.ENCRYPT_MODE, in, out, (int) len, off);
	}

	public final void decrypt(byte[] in, byte[] out, int len, int off) {
		run(Cipher.DECRYPT_MODE, in, out, len, off);
	}

	private void run(int mode, byte[] in, byte[] out, int len, int off) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, key);
			cipher.doFinal(in, off, len, out, off);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
