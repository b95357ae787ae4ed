package Chatting.session;

import Chatting.Com.FileTransferThread;
import Chatting.modal.PopUpListDlg;

final class FileResendNotifier implements Runnable {
	private int index;
	private int size;
	private ChatConnection chatPanel;

	FileResendNotifier(ChatConnection chatPanel, int index, int size) {
		this.chatPanel = chatPanel;
		this.index = index;
		this.size = size;
	}

	public final void run() {
		this.chatPanel.chatView.appendMessage(this.chatPanel.resourceBundle.getString("ID_CHATS_CUS_RE_FILE"), 0);
		this.chatPanel.chatView.appendFileInfo(((FileTransferThread) this.chatPanel.fileTransfers.get(Integer.valueOf(this.index))).fileName + " (" + PopUpListDlg.formatSize(this.size) + ")", 0);
		this.chatPanel.fileTransfers.get(this.index);
		this.chatPanel.chatView.showFileActions(this.index, 0);
	}
}
