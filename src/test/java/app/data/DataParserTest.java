/*
 * Checks how DataParser flattens XML and JSON into a map of leaf values, and that unparsable input
 * yields an empty map rather than an exception.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class DataParserTest {

	@Test
	public void xmlLeavesFlattenWithLowerCaseKeys() {
		// Keys are lower-cased leaf names with nesting dropped, and a repeated leaf keeps its
		// first value (room gives 1); toString indents each level with four dots.
		DataTree tree = DataParser.parseXml("<?xml version=\"1.0\"?><result><RETCODE>100</RETCODE>"
				+ "<agent><Name>Bob</Name><room>1</room><room>2</room></agent></result>", true);
		Map map = tree.toMap();
		assertEquals("100", map.get("retcode"));
		assertEquals("Bob", map.get("name"));
		assertEquals("1", map.get("room"));
		assertTrue(tree.toString().contains("[agent]\n....[name] Bob\n"));
		assertTrue(DataParser.parseXml("<broken", true).toMap().isEmpty());
	}

	@Test
	public void jsonObjectsAndArrays() {
		Map map = DataParser.parseJson("{\"retcode\":\"100\",\"count\":3,\"agent\":{\"id\":\"a2\"},\"rooms\":[\"r1\",\"r2\"]}").toMap();
		assertEquals("100", map.get("retcode"));
		assertEquals("3", map.get("count"));
		assertEquals("a2", map.get("id"));
		assertEquals("r1", map.get("rooms"));
		// A top-level array lands under the key ARRAY, and as with rooms an array yields its first
		// element.
		assertEquals("x", DataParser.parseJson("[\"x\",\"y\"]").toMap().get("ARRAY"));
		assertTrue(DataParser.parseJson("{oops").toMap().isEmpty());
	}
}
