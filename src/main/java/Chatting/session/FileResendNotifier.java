/*
 * Runnable that posts the resend notice from resourceBundle, then the file name with its formatted
 * size, then the file action controls for the same index.
 */
package Chatting.session;

import Chatting.modal.PopUpListDlg;

final class FileResendNotifier implements Runnable {
	private int index;
	private int size;
	private ChatConnection connection;

	FileResendNotifier(ChatConnection connection, int index, int size) {
		this.connection = connection;
		this.index = index;
		this.size = size;
	}

	public final void run() {
		this.connection.chatView.appendMessage(this.connection.resourceBundle.getString("ID_CHATS_CUS_RE_FILE"), 0);
		// The name comes from the stored entry but the size comes from the constructor argument.
		this.connection.chatView.appendFileInfo(this.connection.fileTransfers.get(this.index).fileName + " (" + PopUpListDlg.formatSize(this.size) + ")", 0);
		this.connection.chatView.showFileActions(this.index, 0);
	}
}
