/*
 * Checks that two new UniqueId values differ, that the text form starts with this host's address
 * and a dash, and that an id survives Java serialization unchanged.
 */
package Chatting.Com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import org.junit.Test;

public class UniqueIdTest {

	@Test
	public void eachIdIsNewAndNamesThisHost() throws Exception {
		UniqueId first = new UniqueId();
		UniqueId second = new UniqueId();
		assertNotEquals(first, second);
		assertTrue(first.toString().startsWith(InetAddress.getLocalHost().getHostAddress() + "-"));
		// Round trip through in-memory object streams; the copy is a different instance, so
		// passing the equality checks means equals and hashCode go by content, not identity.
		UniqueId copy = (UniqueId) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(serialize(first))).readObject();
		assertEquals(first, copy);
		assertEquals(first.hashCode(), copy.hashCode());
	}

	private static byte[] serialize(Object value) throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		new java.io.ObjectOutputStream(bytes).writeObject(value);
		return bytes.toByteArray();
	}
}
