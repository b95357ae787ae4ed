/*
 * Mouse-up handler for one transfer entry: it fetches the entry at its index from the session's
 * fileTransfers, stores it as the window's selectedItem, then acts on its state.
 */
package Chatting;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

final class ItemFolderMouseListener implements MouseListener {
	private int index;
	private ChatClient window;

	public ItemFolderMouseListener(ChatClient chatMain, int itemNumber) {
		window = chatMain;

		this.index = itemNumber;
	}

	public final void mouseDoubleClick(MouseEvent event) {
	}

	public final void mouseDown(MouseEvent event) {
	}

	public final void mouseUp(MouseEvent event) {
		
		window.selectedItem = window.session.fileTransfers.get(this.index);

		if (window.selectedItem == null) {
			return;
		}

		switch (window.selectedItem.state)
		{	
			// State 0 deletes the file in the session, marks the entry state 3 in the session
			// colour and drops it from fileTransfers.
			case 0 :
				window.session.deleteFile(window.selectedItem.transferId);
				window.selectedItem.setState(3);
	            window.selectedItem.statusLabel.setForeground(window.session.color);
	            window.session.fileTransfers.remove(Integer.valueOf(this.index));
	            break;
				
			// States 7 and 9 open the received-files folder in Finder on a new thread, keeping the
			// external command off the UI thread.
			case 7 :
			case 9 :
				new Thread(new OpenFinderRunnable(this)).start();
				break;
				
			// State 1, like any unlisted state, does nothing.
			case 1 :
				return;
		}		
	}
}
