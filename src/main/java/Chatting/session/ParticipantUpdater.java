package Chatting.session;

/**
 * Adds or replaces a participant ({userId, name, mode}) that joins, or removes one that leaves.
 * Index 0 stays the notices.
 */
final class ParticipantUpdater implements Runnable {
	private ChatConnection connection;
	private String[] entry;
	private boolean join;

	ParticipantUpdater(ChatConnection connection, String[] entry, boolean join) {
		this.connection = connection;
		this.entry = entry;
		this.join = join;
	}

	public final void run() {
		int index = connection.chatView.userKeys.lastIndexOf(entry[0]);
		if (index >= 1) {
			connection.chatView.userKeys.remove(index);
			connection.chatView.participants.remove(index);
		}
		if (join) {
			if (index < 1) {
				index = connection.chatView.userKeys.size();
			}
			connection.chatView.userKeys.add(index, entry[0]);
			connection.chatView.participants.add(index, entry);
		}
		connection.chatView.refreshParticipants();
	}
}
