/*
 * Ends ConnectMotionDlg's popup on a table double-click. It stores the selected row index, which
 * SWT reports as -1 when no row is selected, then closes popupShell so showDialog returns that
 * index.
 */
package Chatting.modal;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

final class RowDoubleClickListener implements MouseListener {
	
	private ConnectMotionDlg dialog		= null;;
	
	
	RowDoubleClickListener(ConnectMotionDlg modalDialog) {
		dialog = modalDialog;
	}
	

	@Override
	public void mouseUp(MouseEvent e) {
	}

	@Override
	public void mouseDown(MouseEvent e) {
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		dialog.selectedIndex = dialog.table.getSelectionIndex();
		dialog.popupShell.close();		
	}

	
}
