package Chatting.buffer;

import java.io.InputStream;

import Chatting.session.AesEcbCipher;
import Chatting.util.Tokenizer;

/**
 * Reads encrypted payload units, [4-byte LE plain length][AES blocks], and serves their plain
 * bytes; what a read does not take is kept for the next one.
 */
final class BufferedStreamReader {

	private PacketSession session;
	private AesEcbCipher cipher = new AesEcbCipher();
	private byte[] kept = new byte[0];
	private int keptPos = 0;

	BufferedStreamReader(PacketSession session) {
		this.session = session;
	}

	/** Bytes decrypted and not read yet. */
	final int available() {
		return kept.length - keptPos;
	}

	/** Fills len bytes of buf at off; -1 at the end of the stream. */
	final int read(InputStream is, byte[] buf, int off, int len) {
		int done = 0;
		while (done < len) {
			if (available() == 0 && !readUnit(is)) {
				return -1;
			}
			int n = Math.min(len - done, available());
			System.arraycopy(kept, keptPos, buf, off + done, n);
			keptPos += n;
			done += n;
		}
		return done;
	}

	private boolean readUnit(InputStream is) {
		byte[] head = new byte[4];
		if (session.readExactlyEnc(is, head, 0, 4) != 4) {
			return false;
		}
		int plain = Tokenizer.readUnsignedIntLE(head, 0);
		byte[] blocks = new byte[(plain + 15) / 16 * 16];
		if (blocks.length > 0 && session.readExactlyEnc(is, blocks, 0, blocks.length) != blocks.length) {
			return false;
		}
		byte[] decrypted = cipher.decryptBlock(blocks);
		kept = new byte[plain];
		System.arraycopy(decrypted, 0, kept, 0, plain);
		keptPos = 0;
		return true;
	}
}
