/*
 * Dismisses ConnectMotionDlg's popup as soon as it loses activation, for example when another
 * window is clicked, and ignores every other shell event. Closing ends showDialog's loop with
 * selectedIndex left as it was.
 */
package Chatting.modal;

import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;

final class ShellDeactivateListener implements ShellListener{
	
	// 다이얼로그 객체
	private ConnectMotionDlg dialog		= null;
	
	
	ShellDeactivateListener(ConnectMotionDlg modalDialog) {
		this.dialog = modalDialog;
	}
	
	@Override
	public void shellIconified(ShellEvent e) {		
	}

	@Override
	public void shellDeiconified(ShellEvent e) {		
	}

	@Override
	public void shellDeactivated(ShellEvent e) {
		dialog.popupShell.close();
	}

	@Override
	public void shellClosed(ShellEvent e) {		
	}

	@Override
	public void shellActivated(ShellEvent e) {		
	}

	
}
