package Chatting.session;

import Chatting.util.AppContext;

final class SessionCounselChecker implements Runnable {
	private ChatConnection chatPanel;

	SessionCounselChecker(ChatConnection chatPanel) {
		this.chatPanel = chatPanel;
	}

	public final void run() {
		this.chatPanel.chatView.appendMessage(this.chatPanel.resourceBundle.getString("ID_CHATS_CUS_CN_SESSION"), 0);
		int i = 0;
		int j = 0;
		if (AppContext.getInstance().getSession().counselMode) {
			i = 4;
			j = 1;
		}
		while (true) {
			if (j == 0) {
				i = 3;
				j = 1;
			}
			int k = 0;
			if ((k = this.chatPanel.chatView.findParticipant(i)) < 0) {
				// -2: retry with mode 4, -3: retry with mode 3, -4: retry with the same mode
				if (k == -2) {
					i = 4;
					j = 1;
					continue;
				}
				if (k == -3) {
					j = 0;
					continue;
				}
				if (k == -4) {
					continue;
				}
				break;
			} else {
				if (!(this.chatPanel.chatView.participants.get(k))[0].equals(AppContext.getInstance().getSession().userId)) {
					String str1;
					str1 = AppContext.getInstance().getController().fetchSelectAgent(this.chatPanel.chatView.participants.get(k)[0]);
					if (100 == new Integer(str1.substring(str1.indexOf("<RETCODE>") + 9, str1.indexOf("<RETCODE>") + 12)).intValue()) {
						this.chatPanel.chatView.appendMessage(this.chatPanel.resourceBundle.getString("IDS_CHATS_SESSION_COUNSEL"), 0);
					} else {
						this.chatPanel.chatView.appendMessage(this.chatPanel.resourceBundle.getString("IDS_CHATS_SESSION_COUNSEL_FA"), 0);
					}
				}
				break;
			}
		}
	}
}
