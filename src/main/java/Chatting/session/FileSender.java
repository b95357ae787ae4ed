/*
 * Runs sendChunks for one accepted transfer on the thread that sendFileBuffer starts, so the
 * chunk-by-chunk waits stay off the caller.
 */
package Chatting.session;

import Chatting.Com.FileTransferThread;

final class FileSender implements Runnable {
	private ChatConnection connection;
	private FileTransferThread item;

	FileSender(ChatConnection connection, FileTransferThread item) {
		this.connection = connection;
		this.item = item;
	}

	public final void run() {
		connection.sendChunks(item);
	}
}
