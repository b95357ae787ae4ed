package Chatting;

import Chatting.Com.ApiClient;
import Chatting.Com.ChatSession;
import Chatting.util.AppContext;

import java.util.Hashtable;

/**
 * Builds the print URL from the session, with an empty wcid (and an empty encurid while it is unset),
 * and only logs it.
 */
final class PrintUrlTask implements Runnable {
	
	private ChatClient m;

	PrintUrlTask(ChatClient m) {
	}
	
	@Override
	public final void run() {
		
		ChatSession s = AppContext.getInstance().getSession();
		Hashtable<String,String> t = new Hashtable<String,String>();
		t.put("encurid", s.encurid == null ? "" : s.encurid );
		t.put("room_id", s.roomId );
		t.put("wcid", ""); 			 // 대기 채팅 id는 비워 둠
		String u = s.printUrl + "?" + ApiClient.buildQueryString(t);
		System.out.println("url : " + u );
	}
}
