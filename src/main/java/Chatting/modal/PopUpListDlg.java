/*
 * Shows a borderless, always-on-top popup that lists rows from a list of string arrays in a table.
 * It blocks until the popup closes, then returns the double-clicked row index or -1. When the
 * first label equals the ID_TOOLTIP_SESSION_SHARE resource string, the dialog switches to
 * session-share mode: it adds a view-whole checkbox, shifts the text one column right and
 * registers a PaintItem listener on the table. The PopUp* listener classes use this object's
 * package-private fields to move, repaint and close the popup. formatSize is a separate static
 * helper that builds size strings.
 */
package Chatting.modal;

import java.io.InputStream;
import java.util.List;

import Chatting.Com.RoundedLabel;
import Chatting.Com.StatusIcon;
import Chatting.util.AppContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class PopUpListDlg extends Dialog{
	
	private Composite container = null;
		
	private Color backColor = null;
	
	Display display = null;
	
	Shell parentShell = null;
	
	private Color foreColor = null;
	
	private Image topBorderImage;
	
	private Image bannerImage;
	
	private Image closeImage;
	
	Image onIcon;
	
	Image offIcon;
	
	Image busyIcon;
	
	private RoundedLabel panel = null;

	Point dragOrigin = null;

	Shell popupShell = null;

	private String[] labels = null;

	private Label label;

	int yOffset = 0;
	int xOffset = 0;
	private TableColumn[] columns = new TableColumn[3];
	int selectedIndex = -1;
	Table table;
	List items;
	private int columnOffset = 0;
	/**
	 * Set by the constructor from the first label; when true, showDialog and fillTable switch to
	 * the three-column layout.
	 */
	private boolean sessionShare = false;
	/**
	 * Created only in session-share mode and null otherwise.
	 */
	Button viewWholeButton = null;
	
	StatusIcon closeButton = null;
	
	public PopUpListDlg(Shell parentShell, String labels, List items, int xOffset, int yOffset, int columnOffset) {
		super(parentShell);
		this.parentShell = parentShell;
		// Empty labels leave labels null and sessionShare false. Otherwise at least three entries
		// are needed, and only the first one is compared with the resource string.
		if(!labels.equals("")) {
			this.labels = labels.split(",");
			// The comparison reads AppContext's resource bundle, so AppContext must already be
			// initialized, as main does before constructing the dialog.
			if(this.labels[0].equals(AppContext.getInstance().getResourceBundle().getString("ID_TOOLTIP_SESSION_SHARE"))) {
				sessionShare = true;
			}
		}
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.items = items;
		this.columnOffset = columnOffset;
		
		this.backColor = new Color(display, 202, 202, 202);
		this.foreColor = new Color(display, 85, 122, 136);
		// Any exception skips the rest of the block, so the image that fails and all six-list
		// images after it stay null.
		try {
			InputStream	imgstream				= getClass().getClassLoader().getResourceAsStream("Res/Border/top1_center_center.png");
			topBorderImage				= new Image(display, imgstream);
			imgstream.close();
			
			imgstream	= getClass().getClassLoader().getResourceAsStream("Res/Banner/flash.png");
			bannerImage = new Image(display,	imgstream);		
			imgstream.close();
			
			imgstream	= getClass().getClassLoader().getResourceAsStream("Res/Button/closeBtn.png");
			closeImage = new Image(display,	imgstream);
			imgstream.close();
			
			imgstream	= getClass().getClassLoader().getResourceAsStream("Res/Button/Session_icon_status_on.png");
			onIcon = new Image(display,	imgstream);
			imgstream.close();
			
			imgstream	= getClass().getClassLoader().getResourceAsStream("Res/Button/Session_icon_status_off.png");
			offIcon = new Image(display,	imgstream);
			imgstream.close();
			
			imgstream	= getClass().getClassLoader().getResourceAsStream("Res/Button/Session_icon_status_busy.png");
			busyIcon = new Image(display,	imgstream);
			imgstream.close();
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reloads the same colours and six images as the constructor, but discards any exception
	 * silently.
	 */
	private void loadResources() {

		this.backColor = new Color(display, 202, 202, 202);
		this.foreColor = new Color(display, 85, 122, 136);
		try {
			InputStream 	imgstream 				= getClass().getClassLoader().getResourceAsStream("Res/Border/top1_center_center.png");
			this.topBorderImage 				= new Image(display, imgstream);
			imgstream.close();
			
			imgstream 														= getClass().getClassLoader().getResourceAsStream("Res/Banner/flash.png");
			this.bannerImage = new Image(display, 			imgstream);		
			imgstream.close();
			
			imgstream = getClass().getClassLoader().getResourceAsStream("Res/Button/closeBtn.png");
			this.closeImage = new Image(display, imgstream);
			imgstream.close();
			
			imgstream = getClass().getClassLoader().getResourceAsStream("Res/Button/Session_icon_status_on.png");
			this.onIcon = new Image(display, imgstream);
			imgstream.close();
			
			imgstream = getClass().getClassLoader().getResourceAsStream("Res/Button/Session_icon_status_off.png");
			this.offIcon = new Image(display, imgstream);
			imgstream.close();
			
			imgstream = getClass().getClassLoader().getResourceAsStream("Res/Button/Session_icon_status_busy.png");
			this.busyIcon = new Image(display, imgstream);
			imgstream.close();
		}catch(Exception ex) {
			
		}
	}
	
	/**
	 * 배경, 타이틀 그리기
	 */
	public final void paintBackground() {
		GC gc
		= null;
		org.eclipse.swt.graphics.Rectangle rect
		= null;		
		// The back buffer is cached on the container and reallocated only when the container's
		// size changes; the old buffer is disposed first.
		Image	backImage
				= (Image) container.getData("double-buffer-image");		
		
		if(	( backImage == null ) || 
				( backImage.getBounds().width != container.getSize().x ) || 
				( backImage.getBounds().height != container.getSize().y ) ) {
			if( backImage != null ) { 				
				backImage.dispose();			
			}
			
			backImage = new Image( display, container.getSize().x, container.getSize().y );
			container.setData("double-buffer-image", backImage);
		}
		
		gc = new GC(backImage);
		// The buffer is cleared to the system white, not to backColor.
		gc.setBackground( display.getSystemColor(SWT.COLOR_WHITE) );		
		
		rect = backImage.getBounds();
		int width = rect.width;
		gc.fillRectangle( 0, 0, rect.width, rect.height);
		gc.setForeground(foreColor);		
		
		gc.drawString(labels[0], 30, 8);
				
		//Draw banner		
		gc.drawImage(bannerImage, 3, 3);

		
		rect = topBorderImage.getBounds();
		// The top border is stretched from its own width across the whole buffer at y = -1, over
		// the title and banner drawn before it.
		gc.drawImage(topBorderImage, 0, 0, rect.width, rect.height, 0, -1, width, rect.height);
		
		container.setBackgroundImage(backImage);
		gc.dispose();
	
	}
	
	public int showDialog() {

		this.display = Display.getDefault();
		// SWT.ON_TOP keeps this untitled popup above other windows.
		popupShell = new Shell(SWT.NO_TRIM | SWT.CLOSE | SWT.MIN | SWT.ON_TOP);
		popupShell.setBounds(parentShell.getBounds().x - 30, (parentShell.getBounds().y + 145 ), 420, 200);
		popupShell.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		popupShell.addShellListener(new PopUpShellListener(this));
		popupShell.setLayout(new FillLayout());
		
		container = new Composite(popupShell, SWT.BORDER);
	    container.addListener(SWT.Resize, new PopUpMoveListener(this));
	    
	    closeButton =  new StatusIcon(container, this.closeImage, 20);
	    PopUpDragListener listener = new PopUpDragListener(this);
	    
		panel = new RoundedLabel(container, SWT.NONE, "", backColor, display.getSystemColor(SWT.COLOR_WHITE));		
		panel.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		// The panel sits below the 30-pixel title strip and spans the full 420-pixel width.
		panel.setBounds(0, 30, 420, 170);
				
	

		table = new Table(panel, SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setBounds(10, 10, 400, 150);
		table.addMouseListener(new PopUpDoubleClickListener(this));
		columns[0] = new TableColumn(table, SWT.NONE);
		columns[0].setText(labels[1]);
		columns[1] = new TableColumn(table, SWT.NONE);
		columns[1].setText(labels[2]);
		// The widths 115 + 269 total 384 of the table's 400 pixels.
		columns[0].setWidth(115);
		columns[1].setWidth(269);
	
		
	
		popupShell.addListener(SWT.Traverse, new PopUpVetoListener(this));
		
		closeButton.addListener(SWT.MouseDown, listener);
		closeButton.addListener(SWT.MouseUp, listener);
		closeButton.addListener(SWT.MouseEnter, listener);
		closeButton.addListener(SWT.MouseExit, listener);
		
		container.addListener(SWT.MouseMove, listener);
		container.addListener(SWT.MouseDown, listener);
		container.addListener(SWT.MouseUp, listener);

		container.setBackgroundMode(SWT.INHERIT_DEFAULT);
		container.setLayout(null);
		// 395 = 420 - 25 puts the close icon near the right edge; the null layout keeps these
		// absolute bounds.
		closeButton.setBounds(395, 7, 20, 20);
		
		// In session-share mode column 0 becomes an untitled 30-pixel column and labels[1] and
		// labels[2] move to columns 1 and 2. The widths 30 + 100 + 254 again total 384.
		if(sessionShare) {
			viewWholeButton = new Button(container, SWT.CHECK);
			viewWholeButton.setText(AppContext.getInstance().getResourceBundle().getString("IDS_VIEW_WHOLE"));
			// The checkbox starts from the session's viewWhole flag, and PopUpCheckListener
			// receives its selection changes.
			viewWholeButton.setSelection(AppContext.getInstance().getSession().viewWhole);
			viewWholeButton.addSelectionListener(new PopUpCheckListener(this));
			viewWholeButton.setBounds(200, 7, 100, 20);
			columns[2] = new TableColumn(table, SWT.NONE);
			columns[2].setText(labels[2]);
			columns[1].setText(labels[1]);
			columns[0].setText("");
			columns[0].setWidth(30);
			columns[1].setWidth(100);
			columns[2].setWidth(254);
			table.addListener(SWT.PaintItem, new PopUpDrawListener(this));
		}
		// All columns must exist before fillTable runs, because it writes text into column indices
		// up to first + 1.
		fillTable(table, items);
		popupShell.open();
	
		// This nested loop blocks the caller until a listener closes popupShell.
		while( !popupShell.isDisposed() && display != null) {
			if( !display.readAndDispatch() ) {
				display.sleep();
			}
		}
				
		return selectedIndex;
		
	}
	
	private void fillTable(Table table, List items) {
		int offset = columnOffset;
		// In session-share mode text starts at column 1, so column 0 gets no text.
		int first = 0;
		if(sessionShare) first = 1;
	
		for (String[] item : (List<String[]>) items) {
			TableItem tItem = new TableItem(table, SWT.NONE);
		
			tItem.setText(first, item[offset]);
			// The second cell falls back to the next entry when its first choice is empty. With
			// columnOffset 0, {"id", "", "alias"} shows "id" and "alias", and {"id", "name",
			// "alias"} shows "id" and "name". Rows need offset + 2 entries, or offset + 3 when the
			// fallback is taken.
			tItem.setText(first + 1, item[offset + 1].equals("") ? item[offset + 2] : item[offset + 1]);
		}
		this.table.setRedraw(true);
	}
	
	public static void main( String[] args ) {	
		
		// AppContext is initialized and its resources loaded before the dialog is built, because
		// the constructor reads the resource bundle.
		AppContext.initialize();
		AppContext.getInstance().loadResources();
		Display display = Display.getDefault();
		Shell shell = new Shell( SWT.TITLE | SWT.CLOSE | SWT.MIN );
		shell.open();
		new PopUpListDlg( shell,"List,Name,Info",new java.util.ArrayList(), 0, 20, 0 ).showDialog();
		while( !shell.isDisposed() ) {
			if( !display.readAndDispatch() ) {
				display.sleep();
			}
		}
	}
	
	// 파일사이즈 포맷 맞추기
	public static String formatSize( int length ) {
		double len = length;
		int unit = 0;
		String lenStr = null;
		
		// The length is divided by 1024 while it stays above 1000, counting steps into unit. For
		// example, 1500 gives "1.46 KByte", 1010 gives "0.99 KByte", and 1000 stays "1000.00
		// Byte". The largest int ends at "2.00 GByte" with unit 3, so every int reaches a case,
		// and negative values skip the loop and come out as Byte. String.format follows the
		// default locale, so the decimal separator can vary.
		while (len > 1000) {
			len /= 1024;
			unit++;
		}
		switch (unit) {
			case 0 : {
				lenStr = String.format("%.2f Byte", len);
				break;
			}
					
			case 1 : {
				lenStr = String.format("%.2f KByte", len);
				break;
			}
			
			case 2 : {
				lenStr = String.format("%.2f MByte", len);
				break;
			}

			case 3 : {
				lenStr = String.format("%.2f GByte", len);
				break;
			}
		}
		
		return lenStr;
	}
		
}
