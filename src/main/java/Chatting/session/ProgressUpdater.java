/*
 * Runnable that refreshes the transfer at an index. It does nothing if the entry is absent, sets
 * state 8 if the transfer is finished, and otherwise redraws the bar percentage and the size
 * label.
 */
package Chatting.session;

import Chatting.Com.FileTransferThread;
import Chatting.modal.PopUpListDlg;

final class ProgressUpdater implements Runnable {
	private int index;
	private ChatConnection connection;

	ProgressUpdater(ChatConnection connection, int index) {
		this.connection = connection;
		this.index = index;
	}

	public final void run() {
		FileTransferThread transfer = connection.fileTransfers.get(index);
		if (transfer == null) {
			return;
		}
		// A finished transfer gets state 8 instead of a redraw.
		if (transfer.finished) {
			transfer.setState(8);
			return;
		}
		// Uses double division before truncating, so 300 of 1200 bytes gives 25.
		transfer.progressBar.setSelection((int) ((double) transfer.bytesDone / transfer.totalSize * 100.0));
		transfer.statusLabel.setText("(".concat(PopUpListDlg.formatSize(transfer.bytesDone)).concat("/")
				.concat(PopUpListDlg.formatSize(transfer.totalSize)).concat(")"));
	}
}
