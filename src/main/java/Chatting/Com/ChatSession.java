package Chatting.Com;

/**
 * Settings of one chat session, filled by name from the agent's connect data.
 */
public final class ChatSession {

	public String agentInfoUrl = "";
	public String agentStatusUrl = "";
	public String agentDetailUrl = "";
	public String modeUrl = "";
	public String altUrl = "";
	public String useAltMode = "";
	public String reportUrl = "";
	public String queryUrl = "";
	public String roomsUrl = "";
	public String listUrl = "";
	public String selectAgentUrl = "";
	public String domain = "";
	public String guid = "";
	public String roomId = "";
	public String userId = "";
	public String retCode = "";
	public String proxyHost = "";
	public String proxyPort = "";
	public String proxyUser = "";
	public String proxyPass = "";
	public String printUrl = "";
	public String favorUrl = "";
	public String historyUrl = "";
	public String userMchatUrl = "";
	public String listenPort = "";
	public String connectPort = "";
	// null until the agent sends it: the side panels load nothing before
	public String encurid = null;
	public boolean counselMode = false;
	public boolean viewWhole = false;

	// the customer's chat program
	public String chatHost = "";
	public String chatPort = "";
}
