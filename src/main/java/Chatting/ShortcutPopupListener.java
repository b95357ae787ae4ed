package Chatting;

import Chatting.modal.PopUpListDlg;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Lists the shortcuts and appends the expanded text of the chosen one to the input field.
 */
final class ShortcutPopupListener implements Listener {
	private ChatClient app;

	/**
	 * Constructor.
	 * @param chatApp the ChatClient instance this listener works on
	 */
	ShortcutPopupListener(ChatClient chatApp) {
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
			app.shortcutButton.updateHover(event.x, event.y);
			app.setMode(2);
			// get location of the anchor panel in order to position the
			// popup properly

			Point location = app.topBar.getLocation();

			// Uses the same 160-pixel upward offset from the top bar as the favorites popup. The
			// last argument is 0 here and 1 there.
			PopUpListDlg shortcutPopup = new PopUpListDlg(app.chatWindow,
					app.resources.getString("ID_CHAT_POP_SHORT_TITLE") + ","
					+ app.resources.getString("ID_CHAT_POP_SHORT_INDEX") + ","
					+ app.resources.getString("ID_CHAT_POP_SHORT_INFO")
					, app.shortcutItems,0, event.y + location.y - 160
					,0);	
			int result = shortcutPopup.showDialog();
			// -1 means cancelled. Otherwise the expansion is appended after the existing input
			// rather than replacing it.
			if (result != -1) {
				// user made a choice, add selected item to the input field
				app.inputText.setText(app.inputText.getText()
						+ app.expandShortcut(app.shortcutItems.get(result)[1]));
			}
		}
	}

}
