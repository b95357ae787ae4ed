/*
 * Closes the report dialog's shell when the cancel control is selected and leaves the dialog's
 * result untouched; default selection, such as Enter, is ignored.
 */
package Chatting.modal;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class CancelListener implements SelectionListener {
	
	// 다이얼로그 객체
	private CounselReportDialog	dialog		= null;
	
	
	/**
	 * 생성자
	 * @param modalDialog - 다이얼로그 객체
	 */
	CancelListener(CounselReportDialog modalDialog) {
		this.dialog = modalDialog;
	}
	

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {		
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.dialogShell.close();
	}
	
}
