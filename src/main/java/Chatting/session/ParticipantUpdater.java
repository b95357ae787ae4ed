package Chatting.session;

/**
 * Adds or replaces a participant ({userId, name, mode}) that joins, or removes one that leaves.
 * Index 0 stays the notices.
 */
final class ParticipantUpdater implements Runnable {
	private ChatConnection chatPanel;
	private String[] entry;
	private boolean join;

	ParticipantUpdater(ChatConnection chatPanel, String[] entry, boolean join) {
		this.chatPanel = chatPanel;
		this.entry = entry;
		this.join = join;
	}

	public final void run() {
		int index = chatPanel.chatView.userKeys.lastIndexOf(entry[0]);
		if (index >= 1) {
			chatPanel.chatView.userKeys.remove(index);
			chatPanel.chatView.participants.remove(index);
		}
		if (join) {
			if (index < 1) {
				index = chatPanel.chatView.userKeys.size();
			}
			chatPanel.chatView.userKeys.add(index, entry[0]);
			chatPanel.chatView.participants.add(index, entry);
		}
		chatPanel.chatView.refreshParticipants();
	}
}
