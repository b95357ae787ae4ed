package Chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import Chatting.Com.ApiClient;
import Chatting.Com.ChatSession;
import Chatting.util.AppContext;
import data.Servers;

public class ApiClientTest extends ApiHarness {

	static ApiClient client;
	static ChatSession s;

	@BeforeClass
	public static void connect() throws Exception {
		open(port -> "");
		client = AppContext.getInstance().getController();
		s = AppContext.getInstance().getSession();
	}

	/** Each call reaches its route with its parameters and returns the answer. */
	@Test
	public void callsAnswerFromTheApi() {
		assertTrue(client.fetchAgentInfo().contains("\"agentId\":\"enc1\",\"shortcuts\":[[\"1\""));
		assertTrue(client.fetchAgentStatus().contains("\"encurid\":\"enc1\""));
		assertTrue(client.fetchAgentDetail().contains("{\"id\":\"2\",\"name\":\"Billing\"}"));
		assertTrue(client.fetchRooms().contains("\"guid\":\"g-100\",\"rooms\":[{\"id\":\"1\""));
		assertTrue(client.fetchRoomList().contains("{\"rooms\":[{\"id\":\"1\",\"name\":\"Support\",\"status\":\"10\"}]}"));
		assertTrue(client.fetchAgentList().contains("{\"id\":\"agent3\",\"name\":\"Carol\",\"status\":\"20\"}"));
		assertTrue(client.fetchSelectAgent("agent2").contains("<RETCODE>100</RETCODE>"));
	}

	/** The alternate URL only for useAltMode "true"; nothing while mode fetching is off. */
	@Test
	public void modeFollowsItsSwitches() {
		try {
			assertTrue(client.fetchByMode().contains("\"mode\":\"main\",\"guid\":\"g-100\""));
			s.useAltMode = "true";
			assertTrue(client.fetchByMode().contains("\"mode\":\"alt\",\"guid\":\"g-100\""));
			AppContext.modeFetchDisabled = true;
			assertNull(client.fetchByMode());
		} finally {
			s.useAltMode = "false";
			AppContext.modeFetchDisabled = false;
		}
	}

	/** A record is sent only with a report URL and four fields, the last taking the rest; otherwise "" and no request. */
	@Test
	public void recordNeedsUrlAndFourFields() {
		assertEquals("", client.fetchByParam("agent1,cust1,favorite"));
		s.reportUrl = "";
		try {
			assertEquals("", client.fetchByParam("agent1,cust1,favorite,a.com"));
		} finally {
			s.reportUrl = "/favorite/record";
		}
		assertEquals(0, count(api, "reportUrl"));
		assertTrue(client.fetchByParam("agent1,cust1,favorite,a.com/?q=1,2").contains("\"retcode\":\"100\",\"message\":\"a.com/?q=1,2\""));
	}

	/** The check is true only for retcode 100, whose code is kept in the session. */
	@Test
	public void successOnlyFor100() {
		assertTrue(client.isSuccessful());
		s.guid = "";
		try {
			assertFalse(client.isSuccessful());
			assertEquals("300", s.retCode);
		} finally {
			s.guid = "g-100";
		}
	}

	/** The code alone for 100, then the message when refused; tokens without a name are skipped. */
	@Test
	public void queryGivesCodeThenMessage() {
		assertEquals(Arrays.asList("100"), client.sendQuery("reportId=r1&clientName=Kim&content=hi"));
		assertEquals(Arrays.asList("300", "missing content"), client.sendQuery("reportId=r1&clientName=Kim&=hi&content"));
	}

	@Test
	public void queryStringKeepsEncuridRaw() {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("encurid", "a%2Fb");
		params.put("a b", "x&y");
		String query = ApiClient.buildQueryString(params);
		assertTrue(query, query.equals("encurid=a%2Fb&a+b=x%26y") || query.equals("a+b=x%26y&encurid=a%2Fb"));
	}

	/** A server that is down gives "" and a printed error, not a crash. */
	@Test
	public void downServerGivesEmpty() throws Exception {
		Servers.url = "http://127.0.0.1:" + freePort();
		try {
			assertEquals("", client.fetchAgentStatus());
			assertTrue(printedError("java.net.ConnectException"));
			assertFalse(client.isSuccessful());
			assertEquals(Arrays.asList(null, null), client.sendQuery("reportId=r1"));
		} finally {
			Servers.url = "http://127.0.0.1:" + apiPort;
		}
	}
}
