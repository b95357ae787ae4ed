/*
 * Shows a borderless popup with a two-column table and blocks until it closes, then returns the
 * double-clicked row index or -1. The constructor splits a comma-separated label string and loads
 * colours and images. showDialog builds the shell, container, close icon, rounded panel and table,
 * then runs its own event loop. The listener classes read and write this object's package-private
 * fields: ParentMoveListener repaints through paintBackground and re-anchors the popup,
 * DialogEventListener drags it and handles the close icon, and RowDoubleClickListener and
 * ShellDeactivateListener end the loop by closing popupShell.
 */
package Chatting.modal;

import java.io.InputStream;
import java.util.List;

import Chatting.Com.RoundedLabel;
import Chatting.Com.StatusIcon;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ConnectMotionDlg extends Dialog{
	
	private Composite container = null;
		
	private Color backColor = null;
	
	Display display = null;
	
	Shell parentShell = null;
	
	private Color foreColor = null;
	
	private Image topBorderImage;
	

	private Image bannerImage;
	
	private Image closeImage;

	private Image[] statusImages;
	private RoundedLabel panel = null;

	/**
	 * DialogEventListener records the pointer offset here on press; the field is non-null only
	 * while a drag is in progress.
	 */
	Point dragOrigin = null;

	Shell popupShell = null;

	private String[] labels = null;

	private Label label;

	/**
	 * ParentMoveListener adds these offsets to the parent shell's position each time it re-anchors
	 * the popup.
	 */
	int yOffset = 0;
	int xOffset = 0;
	private TableColumn[] columns = new TableColumn[2];
	/**
	 * Stays -1 unless RowDoubleClickListener stores the table selection before closing; showDialog
	 * returns this value.
	 */
	int selectedIndex = -1;
	Table table;
	private List items;
	/**
	 * Index of the first of the two consecutive entries in each row array that fillTable displays.
	 */
	private int columnOffset = 0;
	
	
	StatusIcon closeButton = null;
	
	/**
	 * Demo entry point: opens a plain shell, shows the popup with three labels and an empty list,
	 * then keeps dispatching events until the plain shell is disposed.
	 */
	public static void main( String[] args ) {	
	
		Display display = Display.getDefault();
		Shell shell = new Shell( SWT.TITLE | SWT.CLOSE | SWT.MIN );
		shell.open();
		new ConnectMotionDlg( shell,"List,Name,Info",new java.util.ArrayList(), 0, 20, 0 ).showDialog();
		while( !shell.isDisposed() ) {
			if( !display.readAndDispatch() ) {
				display.sleep();
			}
		}
	}
	
	private ConnectMotionDlg(Shell parentShell, String labels, List items, int xOffset, int yOffset, int columnOffset) {
		super(parentShell);
		this.parentShell = parentShell;
		// An empty string leaves labels null. Otherwise at least three comma-separated entries are
		// needed, because index 0 becomes the title and indices 1 and 2 become the column headers.
		if(!labels.equals("")) {
			this.labels = labels.split(",");
		}
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.items = items;
		this.columnOffset = columnOffset;
		
		this.backColor = new Color(display, 202, 202, 202);
		this.foreColor = new Color(display, 85, 122, 136);
		// Any exception skips the rest of the try block, so the image that fails and every image
		// after it stay null.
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
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reloads the same two colours and three images as the constructor, but discards any exception
	 * without printing it.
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
		// The back buffer is cached on the container under "double-buffer-image" and reused across
		// repaints. It is replaced only when the container's size changes, and the old buffer is
		// disposed first.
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
		gc.setBackground( backColor );		
		
		rect = backImage.getBounds();
		int width = rect.width;
		gc.fillRectangle( 0, 0, rect.width, rect.height);
		gc.setForeground(foreColor);		
		
		// Title, banner and top border are drawn in this order, so the border lands on top. The
		// border is stretched from its own width to the full buffer width at y = -1.
		gc.drawString(labels[0], 30, 8);
				
		//Draw banner		
		gc.drawImage(bannerImage, 3, 3);

		
		rect = topBorderImage.getBounds();
		gc.drawImage(topBorderImage, 0, 0, rect.width, rect.height, 0, -1, width, rect.height);
		
		// The buffer becomes the background image, which child widgets inherit through
		// SWT.INHERIT_DEFAULT, set further down in showDialog.
		container.setBackgroundImage(backImage);
		gc.dispose();
	
	}
	
	private int showDialog() {

		display = Display.getDefault();
		// This shell has no trim, so moving and closing are handled by DialogEventListener and the
		// close button rather than a title bar.
		popupShell = new Shell(SWT.NO_TRIM | SWT.CLOSE );
		// These initial bounds are 440 by 200. ParentMoveListener moves the popup next to the
		// parent when the container is sized.
		popupShell.setBounds(parentShell.getBounds().x - 30, (parentShell.getBounds().y + 145 ), 440, 200);
		popupShell.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		// Losing activation closes the popup, so clicking elsewhere dismisses it and leaves
		// selectedIndex unchanged.
		popupShell.addShellListener(new ShellDeactivateListener(this));
		popupShell.setLayout(new FillLayout());
		
		container = new Composite(popupShell, SWT.BORDER);
	    container.addListener(SWT.Resize, new ParentMoveListener(this));
	    
	    closeButton =  new StatusIcon(container, this.closeImage, 20);
	    DialogEventListener listener = new DialogEventListener(this);
	    
		panel = new RoundedLabel(container, SWT.NONE, "", backColor, display.getSystemColor(SWT.COLOR_WHITE));		
		panel.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		// The panel starts 30 pixels down, leaving that top strip for the painted title and the
		// close icon, and fills the remaining 170 of the 200-pixel height.
		panel.setBounds(0, 30, 440, 170);
				
	

		table = new Table(panel, SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setBounds(10, 10, 420, 150);
		table.addMouseListener(new RowDoubleClickListener(this));
		
	
		columns[0] = new TableColumn(table, SWT.NONE);
		columns[0].setText(labels[1]);
		columns[1] = new TableColumn(table, SWT.NONE);
		columns[1].setText(labels[2]);
		// The widths 138 + 282 add up to the table's full 420 pixels.
		columns[0].setWidth(138);
		columns[1].setWidth(282);
	
		fillTable(table, items);
		

		popupShell.addListener(SWT.Traverse, new ConnectMotionVetoListener(this));
		
		// The same listener is registered on the close icon and on the container, so a press on
		// either starts a drag. Only events from the icon's label get hover and close handling.
		closeButton.addListener(SWT.MouseDown, listener);
		closeButton.addListener(SWT.MouseUp, listener);
		closeButton.addListener(SWT.MouseEnter, listener);
		closeButton.addListener(SWT.MouseExit, listener);
		
		container.addListener(SWT.MouseMove, listener);
		container.addListener(SWT.MouseDown, listener);
		container.addListener(SWT.MouseUp, listener);

		container.setBackgroundMode(SWT.INHERIT_DEFAULT);
		// With no layout, the panel and close icon keep their absolute bounds; 415 = 440 - 25 puts
		// the icon near the right edge.
		container.setLayout(null);
		closeButton.setBounds(415, 7, 20, 20);
		
		popupShell.open();
	
		// This nested event loop blocks the caller until some listener closes popupShell.
		while( !popupShell.isDisposed() && display != null) {
			if( !display.readAndDispatch() ) {
				display.sleep();
			}
		}
				
		return selectedIndex;
		
	}
	
	private void fillTable(Table table, List items) {
		int offset = columnOffset;
	
		// Each element must be a String[] with at least columnOffset + 2 entries. For example,
		// columnOffset 1 with {"a", "b", "c"} fills the row with "b" and "c".
		for (String[] item : (List<String[]>) items) {
			TableItem tItem = new TableItem(table, SWT.NONE);
		
			tItem.setText(0, item[offset]);
			tItem.setText(1, item[offset + 1]);
		}
		this.table.setRedraw(true);
	}
		
}
