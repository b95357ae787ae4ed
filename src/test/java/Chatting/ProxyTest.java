package Chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.Authenticator;
import java.net.URL;

import org.junit.Test;

public class ProxyTest extends ApiHarness {

	/** With a proxy in the connect data, the window's calls go through it with the credentials, which no server gets. */
	@Test
	public void callsGoThroughTheProxy() throws Exception {
		open(port -> "&url=http://api.invalid&proxyHost=127.0.0.1&proxyPort=" + port + "&proxyUser=u&proxyPass=p");
		assertTrue(Authenticator.getDefault() instanceof ProxyAuthenticator);
		api.expect("proxy Basic dTpw");
		assertTrue(api.said("agentInfoUrl encurid=enc1"));
		URL url = new URL("http://api.invalid/");
		assertNull(Authenticator.requestPasswordAuthentication("api.invalid", null, 80, "http", "", "basic", url, Authenticator.RequestorType.SERVER));
		assertEquals("u", Authenticator.requestPasswordAuthentication("127.0.0.1", null, 80, "http", "", "basic", url, Authenticator.RequestorType.PROXY).getUserName());
	}
}
