package Chatting;

import Chatting.Com.StatusPanel;
import Chatting.modal.PopUpListDlg;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Shows the favorites popup. A chosen entry is connected and shown as a clickable link in the
 * status list.
 */
final class FavoritePopupListener implements Listener {
	private ChatClient app;

	/**
	 * Constructor.
	 * @param chatApp the ChatClient instance this listener works on
	 */
	FavoritePopupListener(ChatClient chatApp) {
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
			app.favoriteButton.updateHover(event.x, event.y);

			app.setMode(0);

			// get location of the top bar in order to position the
			// popup properly

			Point location = app.topBar.getLocation();

			// The popup's y is the click y plus the top bar's y, minus 160, so the list opens
			// above the click.
			PopUpListDlg favoritePopup = new PopUpListDlg(app.chatWindow,
					app.resources.getString("ID_CHAT_POP_FAVORIT_TITLE") + ","
							+ app.resources.getString("ID_CHAT_POP_FAVORIT_INDEX") + ","
							+ app.resources.getString("ID_CHAT_POP_FAVORIT_INFO"), app.favoriteItems, 0, event.y
							+ location.y - 160, 1);
			int result = favoritePopup.showDialog();
			if (result != -1) {
				String targetServer = app.favoriteItems.get(result)[2];
				// The status is read before connectFavorite, so the branches below act on the
				// state before this connection.
				int prevStatus = app.getStatusCode(1);
				app.session.connectFavorite(app.favoriteItems.get(result)[1],
						app.favoriteItems.get(result)[2]);

				// A status of -1 adds a blank row first, so the last row fetched below exists.
				if (prevStatus == -1) {
					app.addStatusRow(app.statusList, 0,
							"", 1);
				}

				String statusText = app.favoriteItems.get(result)[2];

				// For statuses other than 0 and 2, the link goes on the body line of the last row.
				// For 0 or 2, a new row is added and the link goes on its title line.
				if (prevStatus != 0
						&& prevStatus != 2) {
					// put the link on the second line of the last status row
					StatusPanel status = app.statusPanels.get(app.statusList.getItemCount() - 1);
					// get the current size
					Point statusSize = app.statusList.getSize();

					status.setLabelText(1, statusText);
					status.bodyText.setSize(statusSize.x, 20);
					status.bodyText.setCursor(app.handCursor);
					status.bodyText.setForeground(app.linkColor);
					status.bodyText.addMouseListener(new HttpLinkListener(this, targetServer));

				} else {
					// add a new status row for it
					app.addStatusRow(app.statusList, 1, "",
							1);
					// get the current size
					Point statusSize = app.statusList.getSize();

					// add the URL on the first line
					StatusPanel status = app.statusPanels.get(app.statusList.getItemCount() - 1);
					status.setLabelText(0, statusText);
					status.titleText.setSize(statusSize.x, 20);
					status.titleText.setCursor(app.handCursor);
					status.titleText.setForeground(app.linkColor);
					status.titleText.addMouseListener(new UrlLaunchListener(this, targetServer));
				}

				app.recordFavorite(statusText);
			}
		}
	}

}
