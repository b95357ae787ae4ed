/*
 * Mouse-up handler for one file-transfer entry: it fetches the entry at its index from the
 * session's fileTransfers, makes it the window's selectedItem, and acts by state. The helper
 * runnables read selectedItem through the window field when they run, so they act on whichever
 * entry was selected last.
 */
package Chatting;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

final class ItemMouseListener implements MouseListener {

	private int index;

	final ChatClient window;
	
	public ItemMouseListener(ChatClient chatMain, int itemNumber) {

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
			// State 0 asks the session to start the transfer and moves the entry to state 2.
			case 0 :
				window.session.startFile(window.selectedItem.transferId);
				window.selectedItem.setState(2);
				break;
			
			// States 1 and 3 share one path: remove the transfer in the session, mark the entry
			// state 3 in the session colour, and drop it so later clicks at this index find
			// nothing.
			case 1 :
				window.session.removeFile(window.selectedItem.transferId);
	            window.selectedItem.setState(3);
	            window.selectedItem.statusLabel.setForeground(window.session.color);
	            window.session.fileTransfers.remove(Integer.valueOf(this.index));
	            break;
			
				
			// State 2 cancels the running transfer and marks the entry finished with state 8; the
			// entry stays in fileTransfers.
			case 2 :
				if (window.selectedItem != null) {
					window.session.cancelFile(window.selectedItem.transferId);
				}
				window.selectedItem.finished = true;
				window.selectedItem.setState(8);
	            window.selectedItem.statusLabel.setForeground(window.session.color);
				break;
				
			case 3 :
				window.session.removeFile(window.selectedItem.transferId);
	            window.selectedItem.setState(3);
	            window.selectedItem.statusLabel.setForeground(window.session.color);
	            window.session.fileTransfers.remove(Integer.valueOf(this.index));
	            break;
				
			// State 7 runs the system open command on the file in a new thread, away from the UI
			// thread.
			case 7 :
				//open
				new Thread(new OpenFileRunnable(this)).start();
				break;
			
			// State 9 deletes the file from disk with rm -f in a new thread.
			case 9 :
				new Thread(new RemoveFileRunnable(this)).start();
				break;
		}		
	}
}
