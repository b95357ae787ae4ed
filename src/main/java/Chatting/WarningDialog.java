package Chatting;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

final class WarningDialog extends MessageDialog {

	private ChatClient window;

	WarningDialog(ChatClient chatMain, Shell pShell, String pTitle, Image pTitleImage, String pMessage,
			int pDialogImageType, String[] pDialogButtonLabels, int pDefaultIndex) {
		// Title image, image type and default index are ignored: no image, an error
		// dialog, first button default.
		super(pShell, pTitle, null, pMessage, MessageDialog.ERROR, pDialogButtonLabels, 0);
	}

	protected final Point getInitialSize() {
		return new Point(300, 150);
	}
}
