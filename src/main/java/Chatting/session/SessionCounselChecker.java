/*
 * Runnable that posts a session notice, then asks the chat view for a participant by mode. The
 * mode starts at 4 in counsel mode and at 3 otherwise, and the search is retried on some negative
 * codes. When the participant found is not the current user, it calls fetchSelectAgent with that
 * participant's first field and reports success or failure from the returned code.
 */
package Chatting.session;

import Chatting.util.AppContext;

final class SessionCounselChecker implements Runnable {
	private ChatConnection connection;

	SessionCounselChecker(ChatConnection connection) {
		this.connection = connection;
	}

	public final void run() {
		this.connection.chatView.appendMessage(this.connection.resourceBundle.getString("ID_CHATS_CUS_CN_SESSION"), 0);
		// A modeChosen of 0 makes the next pass pick mode 3.
		int mode = 0;
		int modeChosen = 0;
		if (AppContext.getInstance().getSession().counselMode) {
			mode = 4;
			modeChosen = 1;
		}
		while (true) {
			if (modeChosen == 0) {
				mode = 3;
				modeChosen = 1;
			}
			int index = this.connection.chatView.findParticipant(mode);
			if (index < 0) {
				// -2: retry with mode 4, -3: retry with mode 3, -4: retry with the same mode
				if (index == -2) {
					mode = 4;
					modeChosen = 1;
					continue;
				}
				if (index == -3) {
					modeChosen = 0;
					continue;
				}
				if (index == -4) {
					continue;
				}
				// Any other negative result ends the search with no further message.
				break;
			} else {
				if (!this.connection.chatView.participants.get(index)[0].equals(AppContext.getInstance().getSession().userId)) {
					String answer = AppContext.getInstance().getController().fetchSelectAgent(this.connection.chatView.participants.get(index)[0]);
					// Parses the three characters after the <RETCODE> tag, so "<RETCODE>100" gives
					// 100 and the success message.
					if (100 == Integer.parseInt(answer.substring(answer.indexOf("<RETCODE>") + 9, answer.indexOf("<RETCODE>") + 12))) {
						this.connection.chatView.appendMessage(this.connection.resourceBundle.getString("IDS_CHATS_SESSION_COUNSEL"), 0);
					} else {
						this.connection.chatView.appendMessage(this.connection.resourceBundle.getString("IDS_CHATS_SESSION_COUNSEL_FA"), 0);
					}
				}
				// Stops after the first participant found, even when it is the current user.
				break;
			}
		}
	}
}
