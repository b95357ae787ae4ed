/*
 * Answers the About item of the macOS application menu with an SWT version dialog. The shell, icon
 * and version string come in through the constructor and are read later by the dialog. handleAbout
 * only queues the dialog on the display thread and marks the event handled at once, so the dialog
 * opens after the handler returns.
 */
package control;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class AppleMenuListener extends ApplicationAdapter {
	
	Shell m_shell = null;
	Image m_flash32Img;
	public String version;
	
	public AppleMenuListener(Shell shell, Image img ,String version){
		this.m_shell = shell;
		this.m_flash32Img = img;
		this.version = version;
	}
	
	public void handleAbout(ApplicationEvent event) {
		 
		// asyncExec runs the block on the SWT user-interface thread, where widgets must be
		// created.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				
				System.out.println("version menu");
				if (m_flash32Img != null)System.out.println("flash32Img not null");
				else System.out.println("flash32Img null");

				String str = "\nRemoteCall 5.0"
						+ "\n\n\n\n" + "Version " + version
						+ "\n\n" + "Copyright \uFFFD\uFFFD 2004~2017 Example Co., Ltd. ALL RIGHTS RESERVED.";

				// The subclass fixes the size at 510 by 230 and shows the given icon even though
				// the dialog type is NONE; one OK button, default index 0.
				MessageDialog dialog = new MessageDialog(m_shell, "Version", m_flash32Img,
						str, MessageDialog.NONE, new String[] { IDialogConstants.OK_LABEL }, 0) {
					protected Point getInitialSize() {
						return new Point(510, 230);
					}

					@Override
					public Image getImage() {
						return m_flash32Img;
					}
				};
				dialog.open();
			}
		});
		// Marking the event handled keeps the default About box from showing.
		event.setHandled(true);
	}
}
