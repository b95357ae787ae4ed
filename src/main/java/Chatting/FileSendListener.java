/*
 * Handles a mouse release on the file button by showing a file menu. One choice lets the user pick
 * a local file and open it through ChatClient.openFile after normalizing its path. The other shows
 * a popup list of app.fileItems and passes the chosen entry to the session. Events other than
 * MouseUp are ignored.
 */
package Chatting;

import Chatting.modal.FileMenuDlg;
import Chatting.modal.PopUpListDlg;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;

final class FileSendListener implements Listener {
	private ChatClient app;

	/**
	 * Constructor.
	 * @param chatApp the ChatClient instance this listener works on
	 */
	FileSendListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	/**
	 * Process the event.
	 * 
	 * @param event the event to handle
	 */
	public final void handleEvent(Event event) {
		if (event.type == SWT.MouseUp) {
			// update button state
			app.fileButton.updateHover(event.x, event.y);

			// open the menu, retrieving the result
			FileMenuDlg fileMenu
					 = new FileMenuDlg(app.chatWindow, 0 ,0, 1);
			int result = fileMenu.showMenu();

			// Menu result 0 picks a local file and 1 opens the file list; any other result does
			// nothing.
			if (result == 0) {
				// pick a local file
				FileDialog dialog = new FileDialog(app.chatWindow, SWT.OPEN);
				dialog.setText("Open");
				dialog.setFilterPath("C:/");
				String[] filterExt = { "*.*" };
				dialog.setFilterExtensions(filterExt);
				// open returns null when the user cancels the dialog, so nothing is opened then.
				String selected = dialog.open();
				if (selected != null) {
					app.openFile(ChatClient
							.normalizePath(selected));
				}

			} else if (result == 1) {
				// show the file list
				app.setMode(1);

				// The column headers go in as one comma-joined string; the popup's y is the click
				// y plus the anchor panel's y plus 50.
				PopUpListDlg popup = new PopUpListDlg(app.chatWindow,
						app.resources.getString("ID_CHAT_POP_FILE_TITLE")
						+ "," + app.resources.getString("ID_CHAT_POP_FILE_INDEX")
						+ "," + app.resources.getString("ID_CHAT_POP_FILE_INFO")
						, app.fileItems,0, event.y + app.anchorPanel.getLocation().y + 50
						,1);
				int resultFile = popup.showDialog();
				// -1 means nothing was chosen; otherwise the index selects an entry of
				// app.fileItems, whose fields 0, 1 and 2 go to openFileEntry as id, path and name.
				if (resultFile != -1) {
					System.out.println("0 : "+app.fileItems.get(resultFile)[0] + "1 : "+app.fileItems.get(resultFile)[1]+ "2 : "+app.fileItems.get(resultFile)[2]);
					String id = app.fileItems.get(resultFile)[0];
					String path = app.fileItems.get(resultFile)[1];
					String name = app.fileItems.get(resultFile)[2];
					app.session.openFileEntry(id, path, name);
				}
			}
		}
	}

}
