/*
 * Builds and runs a modal report form with read-only counselor details, editable customer fields,
 * an optional section combo and a content box, all prefilled from a positional reportData array.
 * The constructor loads images and the message bundle. openReport then lays out every widget with
 * absolute bounds, runs the event loop until the shell is disposed and returns the result field.
 * ResizeListener calls paintBuffered to redraw the double-buffered header and moves the shell to
 * 40 and 60 pixels from its parent's corner. getIndex fills the section combo by walking the
 * section list string with the shared start and offset cursor, and buildReportQuery turns the
 * edited fields into a URL-encoded query through toQueryString.
 */
package Chatting.modal;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import Chatting.Com.RoundedLabel;
import Chatting.Com.StatusIcon;
import Chatting.util.AppContext;

/**
 * 상담 종료 후 보고서 작성 윈도우
 */
public final class CounselReportDialog extends Dialog {

	private Composite paneComposite = null;

	private org.eclipse.swt.graphics.Color lightGrayColor = null;

	Display display = null;

	Shell parentShell = null;
	private org.eclipse.swt.graphics.Color blackColor = null;
	private org.eclipse.swt.graphics.Image bannerImage = null;
	private org.eclipse.swt.graphics.Image borderImage = null;

	Point position = null;

	Shell dialogShell = null;

	private org.eclipse.swt.graphics.Color accentColor = null;
	private org.eclipse.swt.graphics.Color highlightColor = null;

	/**
	 * Package-visible and never assigned in this class; openReport returns it as it stands when
	 * the shell is disposed, starting from null.
	 */
	String result = null;
	
	private String message;
	
	private RoundedLabel contentsBox = null;
	private RoundedLabel writeBox = null;
	private StatusIcon counselPanel;

	private CLabel descriptionLabel = null;
	private CLabel[] headerLabels = null;
	private CLabel[] colonLabels = null;
	private CLabel[] valueLabels = null;
	private CLabel[] customerLabels = null;
	/**
	 * Holds exactly three editable fields, prefilled from reportData[4] to [6] and read back by
	 * buildReportQuery as client name, phone and email.
	 */
	Text[] customerFields = null;
	Combo sectionCombo = null;
	Text contentText = null;
	private CLabel spareLabel;
	private Text spareText;
	private Text extraText;
	private Button applyButton = null;
	private Button closeButton = null;
	
	private String[] counselorHeaders;
	private String[] customerHeaders;

	/**
	 * Positional input: [0] report id, [1..3] counselor id, name and start time, [4..6] customer
	 * name, phone and email, [7] prior content, [8] selected section id, [9] section list or null;
	 * openReport needs at least ten entries.
	 */
	String[] reportData = null;
	/**
	 * Flat list of alternating entries, id then name, so combo item k has its id at 2k and its
	 * name at 2k+1.
	 */
	List sectionItems = new ArrayList<>();

	/**
	 * openReport and paintBuffered read every label from this bundle, so it must be loaded before
	 * either runs.
	 */
	ResourceBundle messages = null;
	
	/**
	 * Constructor for Report Dialog
	 * @param parent Parent shell
	 */
	public CounselReportDialog(Shell parent){
		super(parent);
		
		parentShell = parent;
		
		lightGrayColor = new org.eclipse.swt.graphics.Color(display,
                202,
                202,
                202);
		blackColor = new org.eclipse.swt.graphics.Color(display, 0, 0, 0);
	    // Any failure while loading is printed and leaves that image, and any loaded after it,
	    // null; paintBuffered draws both images without checking.
	    try{
			InputStream in = getClass().getClassLoader().getResourceAsStream("Res/Border/top1_center_center.png");
			borderImage = new org.eclipse.swt.graphics.Image(display, in);
			in.close();
			in = getClass().getClassLoader().getResourceAsStream("Res/Banner/flash.png");
			bannerImage = new org.eclipse.swt.graphics.Image(display,in);
			in.close(); 
		}catch (Exception e) {
			e.printStackTrace();
		}

		AppContext.getInstance().loadResources();
		messages = AppContext.getInstance().getResourceBundle();
	    System.out.println("init finish");
	}   
	
	private void reloadMessages(){
		AppContext.getInstance().loadResources();
		messages = AppContext.getInstance().getResourceBundle();
	}
	/**
	 * Repeats the constructor's color and image loading, but discards any exception here without
	 * printing it.
	 */
	private void initResources() {
		lightGrayColor = new org.eclipse.swt.graphics.Color(display,
                202,
                202,
                202);
		blackColor = new org.eclipse.swt.graphics.Color(display, 0, 0, 0);
	    try{
			InputStream in = getClass().getClassLoader().getResourceAsStream("Res/Border/top1_center_center.png");
			borderImage = new org.eclipse.swt.graphics.Image(display, in);
			in.close();
			in = getClass().getClassLoader().getResourceAsStream("Res/Banner/flash.png");
			bannerImage = new org.eclipse.swt.graphics.Image(display,in);
			in.close(); 
		}catch (Exception e) {}
	}
	
	public final void paintBuffered(){
		org.eclipse.swt.graphics.Image backBuffer;
		
		// Create a backBuffer for double-buffering
		// Double-buffering: draw to the backBuffer, then use the backBuffer
		// as the composite's background image to minimize redraw flash
		if ( (backBuffer = (org.eclipse.swt.graphics.Image) paneComposite.getData("double-buffer-image")) == null || backBuffer.getBounds().width != paneComposite.getSize().x || backBuffer
				.getBounds().height != paneComposite.getSize().y) {
			// The cached buffer is reused while it matches the pane size; a size change disposes
			// it and stores a fresh image under the same data key.
			if (backBuffer != null)
				backBuffer.dispose();
			backBuffer = new org.eclipse.swt.graphics.Image(display, paneComposite.getSize().x, paneComposite.getSize().y);
			paneComposite.setData("double-buffer-image", backBuffer);
		}
		
		GC backBufferGC = new GC(backBuffer);

		backBufferGC.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		Rectangle bounds = backBuffer.getBounds();
		int width=bounds.width, height=bounds.height;
		backBufferGC.fillRectangle(0, 0, width, height);
		
		backBufferGC.setForeground(blackColor);
		backBufferGC.drawString(messages.getString("IDS_REPORT_WRITE"), 30, 8);

		backBufferGC.drawImage(bannerImage, 3, 3);
		
		Rectangle vCenterBorder = borderImage.getBounds();
		// Drawn last, so the stretched border strip lies over the title text and banner wherever
		// they overlap; it is shifted up 1 pixel and spans the full width.
		backBufferGC.drawImage(borderImage, 0, 0, vCenterBorder.width, vCenterBorder.height, 0, -1, width, vCenterBorder.height);
		
		paneComposite.setBackgroundImage(backBuffer);
		backBufferGC.dispose();
	}
	
	/**
	 * Open method for Report Dialog
	 */
	public final String openReport(String[] reportData, int windowType) {
		this.reportData = reportData;
		// Fixed dialog height; the buttons sit at y=400, and the disabled text area ends at
		// 30+408=438, just inside it.
		int vHintSize = 440;

		display = Display.getDefault();
		dialogShell = new Shell(SWT.NO_TRIM | SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.ON_TOP);
		dialogShell.setSize(350, vHintSize);
		dialogShell.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		dialogShell.setLayout(new FillLayout());
	
		counselorHeaders = new String[]{messages.getString("IDS_COUNSELOR_ID"), messages.getString("IDS_COUNSELOR_NAME"), messages.getString("IDS_TIME_START")};
		customerHeaders = new String[]{messages.getString("IDS_CUSTOMER_NAME"),
									   messages.getString("IDS_CUSTOMER_PHONE"),
									   messages.getString("IDS_CUSTOMER_EMAIL"),
									   messages.getString("IDS_CUSTOMER_SEP"),
									   messages.getString("IDS_CUSTOMER_HISTORY")};
		
		paneComposite = new Composite(dialogShell, SWT.BORDER);
		paneComposite.addListener(SWT.Resize, new ResizeListener(this));
		DragListener listen = new DragListener(this);
		
		if(accentColor == null){
			accentColor = new org.eclipse.swt.graphics.Color(display,0,150,204);
		}
		
		if(highlightColor == null){
			highlightColor = new org.eclipse.swt.graphics.Color(display,205,227,239);
		}

		descriptionLabel = new CLabel(paneComposite, SWT.NONE);
		descriptionLabel.setForeground(this.blackColor);
		descriptionLabel.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		descriptionLabel.setText(messages.getString("IDS_REPORT_DES"));
		descriptionLabel.setBounds(7, 39, 300, 28);

		contentsBox = new RoundedLabel(paneComposite, SWT.NONE, messages.getString("IDS_COUNSEL_CONTENTS"), blackColor, lightGrayColor);
		contentsBox.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		contentsBox.setBounds(7, 69, 330, 100);
		
		int counselFieldNum = 3;
		headerLabels = new CLabel[counselFieldNum];
		valueLabels = new CLabel[counselFieldNum];
		colonLabels = new CLabel[counselFieldNum];
		
		// Rows step 22 pixels from y=23, giving 23, 45 and 67, with value labels showing
		// reportData[1] to [3].
		for(int i=0; i<headerLabels.length; i++){
			headerLabels[i] = new CLabel(contentsBox, SWT.NONE);
			headerLabels[i].setForeground(blackColor);
			headerLabels[i].setText(counselorHeaders[i]);
			headerLabels[i].setBounds(20, 23+(22*i), 64, 22);
			
			colonLabels[i] = new CLabel(contentsBox, SWT.NONE);
			colonLabels[i].setForeground(blackColor);
			colonLabels[i].setText(":");
			colonLabels[i].setBounds(80, 23+(22*i), 10, 22);
			
			valueLabels[i] = new CLabel(contentsBox, SWT.NONE);
			valueLabels[i].setForeground(blackColor);
			valueLabels[i].setText(reportData[i+1]);
			valueLabels[i].setBounds(100, 23+(22*i), 200, 22);
		}
		
		writeBox = new RoundedLabel(paneComposite, SWT.NONE, messages.getString("IDS_REPORT_WRITE"), blackColor, lightGrayColor);
		writeBox.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		writeBox.setBounds(7, 175, 330, 200);
		
		// With a section list, one more row is needed for the section combo
		int customerFieldNum = 0;
		// A non-null section list adds a fifth row: labels land at y=23, 47, 71, 95 and 119, with
		// the combo beside the fourth and the content box beside the fifth.
		if(reportData[9] != null)
			customerFieldNum = 5;
		else
			customerFieldNum = 4;

		customerLabels = new CLabel[customerFieldNum];
		customerFields = new Text[3];
		for(int i=0; i<customerLabels.length; i++){
			customerLabels[i] = new CLabel(writeBox, SWT.NONE);
			customerLabels[i].setForeground(blackColor);
			customerLabels[i].setText(customerHeaders[i]);
			customerLabels[i].setBounds(20, 23+(24*i), 85, 22);
			
			// Only the first three rows get a text field; SWT's Text.setText rejects null, so
			// reportData[4] to [6] must be set.
			if(i<3){
				customerFields[i] = new Text(writeBox, SWT.BORDER);
				customerFields[i].setBounds(110, 23+(24*i), 210, 22);
				customerFields[i].setText(this.reportData[i+4]);
			}
		}

		if(reportData[9] != null){
			
			sectionCombo = new Combo(writeBox, SWT.BORDER | SWT.READ_ONLY);				
			sectionCombo.setBounds(107, 97, 216, 25);
			String sectionList = reportData[9];
			String key = "";
			// getIndex keeps its position in these fields, so both are reset before a new list is
			// parsed.
			start = 0;
			offset = 0;
			
			// Each pass reads an id and then the name that follows it; for
			// {"id":"7","name":"Sales"} the first call yields 7, the second Sales, and the third
			// finds no further id, which ends the loop.
			while ( (key = getIndex(sectionList, "id")) != null ) {
				sectionItems.add(key);
				// 상담 섹션 명 저장
				key = getIndex(sectionList, "name");
				sectionItems.add(key);
				
				sectionCombo.add(key);
			} 
			
			// Halving the stored id's list position gives its combo item; an absent id gives -1,
			// and -1/2 truncates to 0, so the first item is selected.
			if(reportData[8] != null)
				// 상담 섹션 ID에 해당하는 index를 찾아서 선택해준다.
				sectionCombo.select(sectionItems.indexOf(reportData[8])/2);
			else
				sectionCombo.select(0);
			
			contentText = new Text(writeBox, SWT.BORDER | SWT.V_SCROLL);
			contentText.setBounds(110, 124, 210, 70);
		}
		else{
			contentText = new Text(writeBox, SWT.BORDER | SWT.V_SCROLL);
			contentText.setBounds(110, 97, 210, 100);
			// Without the combo, four labels exist and the last would show the section header, so
			// index 3 takes customerHeaders[4] to name the content box beside it.
			customerLabels[customerLabels.length -1].setText(customerHeaders[customerLabels.length]);
		}
		
		if(reportData[7] != null)
			contentText.setText(this.reportData[7]);
		
		applyButton = new Button(paneComposite, SWT.PUSH);
		applyButton.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		applyButton.setText(messages.getString("IDS_APPLY"));
		applyButton.setBounds(90, 400, 70, 30);
		applyButton.addSelectionListener(new ReportSubmitListener(this));

		// Type 1 adds a close button at x=180 next to apply at x=90; any other type shows apply
		// alone, moved to x=130.
		if(windowType == 1){
			closeButton = new Button(paneComposite, SWT.PUSH);
			closeButton.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
			closeButton.setText(messages.getString("IDS_CLOSE"));
			closeButton.setBounds(180, 400, 70, 30);
			closeButton.addSelectionListener(new CancelListener(this));	
		}
		else
			applyButton.setBounds(130, 400, 70, 30);
		
		Text delegateText = new Text(paneComposite, SWT.NONE);
		delegateText.setBounds(1, 30, 346, 408);
		delegateText.setEditable(false);
		delegateText.setEnabled(false);
		
		paneComposite.addListener(SWT.MouseMove, listen);
		paneComposite.addListener(SWT.MouseDown, listen);
		paneComposite.addListener(SWT.MouseUp, listen);
		paneComposite.setBackgroundMode(SWT.INHERIT_DEFAULT);
		
		paneComposite.setLayout(null);
		dialogShell.open();

		// openReport blocks in this loop until dialogShell is disposed.
		while(!dialogShell.isDisposed()){
			if(display == null){
				break;
			}
			else if(!display.readAndDispatch()){
				display.sleep();
			}
		}
		
		return result;
	}
	/**
	 * Shared cursor for getIndex: offset is where the next search starts, and after each read it
	 * rests on the quote that closes the value just read.
	 */
	private int start = 0, offset = 0;
	private String getIndex(String src, String tag) {
		// Skips the tag and the three characters after it; in "name":"Sales" the value starts
		// after the third quote and ends at the next quote.
		start = src.indexOf(tag, offset) + tag.length() + 3;
		offset = src.indexOf("\"", start);
	
		System.out.println("start : " + start + ", " + offset);
		// A missing tag makes indexOf return -1, so start becomes length + 2, e.g. 4 for id, and
		// that value signals the end of the list.
		if(start == tag.length() + 2)
			return null;
		else	
			return src.substring(start, offset);
	}
	
	String buildReportQuery() {
		Hashtable rep=new Hashtable();

		// Hashtable rejects null values, so reportData[0] must be non-null or put throws.
		rep.put("reportId", reportData[0]); // REPORT ID 보내야 함
		rep.put("clientName", customerFields[0].getText());	
		rep.put("clientTel", customerFields[1].getText());
		rep.put("clientEmail", customerFields[2].getText());
		// Without a section list or a selection, both section keys are still sent, as empty
		// strings.
		if(reportData[9] != null && sectionCombo.getSelectionIndex() != -1){
			// Shifting left by one doubles the combo index to reach the id in the alternating
			// list, and +1 reaches its name, e.g. item 1 reads entries 2 and 3.
			rep.put("counselSectionId", sectionItems.get(sectionCombo.getSelectionIndex()<<1));
			rep.put("counselSectionName", sectionItems.get((sectionCombo.getSelectionIndex()<<1)+1));
		}
		else{
			rep.put("counselSectionId", "");
			rep.put("counselSectionName", "");
		}
		rep.put("content", contentText.getText());

		return toQueryString(rep);
	}
	/**
	 * Joins key=value pairs with & in the Hashtable's enumeration order, which is not insertion
	 * order; every key and value is URL-encoded as UTF-8 except the pair keyed encurid, which is
	 * appended as is.
	 */
	static String toQueryString(Hashtable rep) {
		Enumeration keys=rep.keys();
		StringBuffer s=new StringBuffer();
		try {
			// The once flag suppresses the & before the first pair, so an empty table yields an
			// empty string.
			for (boolean once=true; keys.hasMoreElements();) {
				if (once) {
					once=false;
				} else {
					s.append('&');
				}
				String key=(String)keys.nextElement();
				String value=(String)rep.get(key);
				if (key.equals("encurid")) {
					s.append(key);
					s.append('=');
					s.append(value);
				} else {
					s.append(URLEncoder.encode(key, "UTF-8"));
					s.append('=');
					s.append(URLEncoder.encode(value, "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s.toString();	
	}
}
