/*
 * Runnable that redraws one transfer's progress bar and its "(done/total)" size label. It skips a
 * null or already finished item.
 */
package Chatting.session;

import Chatting.Com.FileTransferThread;
import Chatting.modal.PopUpListDlg;

/**
 * Holds the item directly rather than an index, so it does not look the item up in fileTransfers.
 */
final class ProgressRefresher implements Runnable {
	private FileTransferThread item;
	private ChatConnection connection;

	ProgressRefresher(ChatConnection connection, FileTransferThread item) {
		this.connection = connection;
		this.item = item;
	}

	public final void run() {
		if (item == null || item.finished) {
			return;
		}
		// The division is done in double because integer division would give 0 below completion.
		// For example, 512 of 2048 bytes gives 25.
		item.progressBar.setSelection((int) ((double) item.bytesDone / item.totalSize * 100.0));
		item.statusLabel.setText("(".concat(PopUpListDlg.formatSize(item.bytesDone)).concat("/")
				.concat(PopUpListDlg.formatSize(item.totalSize)).concat(")"));
	}
}
