/*
 * Submits the counsel report dialog after checking it. When the first customer field or the
 * content text is empty, it shows the IDS_WARNING_REPORT message and keeps the dialog open.
 * Otherwise it stores buildReportQuery's output in dialog.result and closes the shell.
 */
package Chatting.modal;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class ReportSubmitListener implements SelectionListener {
	
	// 다이얼로그 객체
	private CounselReportDialog	dialog		= null;
	
	
	/**
	 * 생성자
	 * @param modalDialog - 다이얼로그 객체
	 */
	ReportSubmitListener(CounselReportDialog modalDialog) {
		this.dialog = modalDialog;
	}
	

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {		
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		if(dialog.customerFields[0].getText().equals("") || dialog.contentText.getText().equals("")) {
			MessageDialog.openInformation(dialog.dialogShell, "", dialog.messages.getString("IDS_WARNING_REPORT"));
			return;
		}
		
		// The result is stored before the shell closes, so it is already in place when the dialog
		// goes away.
		dialog.result = dialog.buildReportQuery();
		dialog.dialogShell.close();
	}
	
}
