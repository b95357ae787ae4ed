/*
 * Runs the main-menu entry whose index was fixed when the menu was built. The report is sent and
 * the server's answer shown, about shows the jar version, and exit asks for confirmation before
 * closing the window.
 */
package Chatting;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import Chatting.modal.CounselReportDialog;
import Chatting.util.AppContext;

/**
 * The main menu's entries: 0 the counsel report, 1 about, 2 exit.
 */
final class MainMenuItemListener implements SelectionListener {
	private ChatClient app;
	private int entry;

	MainMenuItemListener(ChatClient chatApp, int entry) {
		this.app = chatApp;
		this.entry = entry;
	}

	public final void widgetSelected(SelectionEvent e) {
		if (entry == 0) {
			String report = new CounselReportDialog(app.chatWindow).openReport(app.reportData(), 1);
			// Closing the report sends nothing; applying it shows the server's answer.
			if (report != null) {
				List answer = AppContext.getInstance().getController().sendQuery(report);
				// The raw answer list is joined with spaces and shown as a notice row.
				app.showStatus(String.join(" ", (List<String>) answer), 0);
			}
		} else if (entry == 1) {
			new InfoDialog(app, app.chatWindow, app.windowTitle, null,
					"Version " + ChatClient.getJarVersion("chat.jar"), 0,
					new String[] { IDialogConstants.OK_LABEL }, 0).open();
		} else if (new WarningDialog(app, app.chatWindow, app.windowTitle, null,
				app.resources.getString("ID_CHATS_EXIT_ASK"), 0,
				new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 0).open() == 0) {
			// Runs only when OK, button 0, is chosen. exiting lets isClosable close the window
			// even while the session is connected.
			app.exiting = true;
			app.chatWindow.close();
		}
	}

	public final void widgetDefaultSelected(SelectionEvent e) {
	}
}
