/*
 * Runnable that marks the transfer at the given index finished, moves it to state 5 and recolours
 * its status label.
 */
package Chatting.session;

final class ItemProgressResetTask implements Runnable {
	private int index;
	private ChatConnection connection;

	ItemProgressResetTask(ChatConnection connection, int index) {
		this.connection = connection;
		this.index = index;
	}

	public final void run() {
		// A finished flag makes any later ProgressUpdater run for this index set state 8 instead
		// of drawing progress.
		this.connection.fileTransfers.get(this.index).finished = true;
		this.connection.fileTransfers.get(this.index).setState(5);
		this.connection.fileTransfers.get(this.index).statusLabel.setForeground(this.connection.color);
	}
}
