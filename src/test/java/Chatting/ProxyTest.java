package Chatting;

import static org.junit.Assert.assertTrue;

import java.net.Authenticator;

import org.junit.Test;

public class ProxyTest extends ApiHarness {

	/** With a proxy in the connect data, the window's calls go through it with the credentials. */
	@Test
	public void callsGoThroughTheProxy() throws Exception {
		open(port -> "&url=http://api.invalid&proxyHost=127.0.0.1&proxyPort=" + port + "&proxyUser=u&proxyPass=p");
		assertTrue(Authenticator.getDefault() instanceof ProxyAuthenticator);
		api.expect("proxy Basic dTpw");
		assertTrue(api.said("agentInfoUrl encurid=enc1"));
	}
}
