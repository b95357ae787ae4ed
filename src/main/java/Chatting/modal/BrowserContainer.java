/*
 * Shows a web page in an application-modal shell that has a painted header strip, a close icon and
 * an SWT Browser placed beneath it. Every constructor loads colors and images, then calls
 * createWindow, which builds the widgets and runs its own event loop, so construction returns only
 * after the shell is disposed. paintFrame double-buffers the content composite: it draws into a
 * cached image kept in the composite's data and installs that image as the background. refresh
 * posts a repaint to the UI thread without waiting, while scheduleClose uses the closing flag to
 * run a synchronous close task at most once. Mouse, resize and location events go to helper
 * listener classes that each receive this container.
 */
package Chatting.modal;

import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import Chatting.util.AppContext;
import Chatting.Com.StatusIcon;

/**
 * Builds its own top-level browserShell rather than making the Dialog's parent the shell's parent.
 */
public class BrowserContainer extends Dialog {

	private Composite contentComposite = null; 

	private org.eclipse.swt.graphics.Color backgroundColor = null; 
	
	/**
	 * Assigned from Display.getDefault() in createWindow, and used by the paint, refresh and close
	 * paths.
	 */
	Display display = null; 

	Shell ownerShell = null;
	
	private org.eclipse.swt.graphics.Color textColor, linkColor, dimColor, borderColor;

	private org.eclipse.swt.graphics.Image bannerImage = null;
	private org.eclipse.swt.graphics.Image topBorderImage = null;


	Point location = null; 

	Shell browserShell = null;

	private Browser browser = null;

	private String title = "";
	private String url = "";
	private int width;
	private int height;
	
	/**
	 * Set by the first scheduleClose call, so later close requests return without dispatching the
	 * close task again.
	 */
	boolean closing = false;
	
	StatusIcon closeButton = null;

	private org.eclipse.swt.graphics.Image closeImage = null;
		

	// 임시 늘어나는 수치
	private int extraWidth = 0; 
	/**
	 * Both start at zero and grow by 10 and 55 in createWindow when AppContext.defaultFlagA is 1,
	 * widening both the shell and the browser.
	 */
	private int extraHeight = 0;
	private org.eclipse.swt.graphics.Font labelFont;
	private BufferedImage bufferImage;
	private TexturePaint stripePaint;
	private int dragOffset;
	private org.eclipse.swt.graphics.Image headerImage;
	private int lastTick;
	
	private BrowserContainer(Shell parent,String url) {
		super(parent);
		ownerShell = parent;
		this.url = url;
		// Resources come before createWindow because the window uses bannerImage as its icon and
		// closeImage for the close button.
		loadResources();
		createWindow();
	}
	private BrowserContainer(Shell parent,String url,String title) {
		super(parent);
		ownerShell = parent;
		this.url = url;
		this.title = title;
		loadResources();
		createWindow();
	}
	public BrowserContainer(Shell parent,String url,String title,int width,int height) {
		super(parent);
		ownerShell = parent;
		this.url = url;
		this.title = title;
		this.width=width;
		this.height=height;
		loadResources();
		createWindow();
	}
	private void loadResources() {
		backgroundColor = new org.eclipse.swt.graphics.Color(display, 204, 227, 239);
		new Color(display,255,255,255);
		new org.eclipse.swt.graphics.Color(display, 154, 228, 255);
		new org.eclipse.swt.graphics.Color(display, 0, 77, 105);
		new org.eclipse.swt.graphics.Color(display, 85, 122, 136);
		new org.eclipse.swt.graphics.Font(display, "Arial", 10, SWT.NORMAL);

		// The three images load in order; if a stream is missing or fails to decode, the stack
		// trace is printed and that image and any after it stay null.
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream("Res/Border/top1_center_center.png");
			topBorderImage = new org.eclipse.swt.graphics.Image(display, in);
			in.close();
			in = getClass().getClassLoader().getResourceAsStream("Res/Banner/flash.png");
			bannerImage = new org.eclipse.swt.graphics.Image(display, in);
			in.close();
			in = getClass().getClassLoader().getResourceAsStream("Res/Button/closeBtn.png");
			closeImage = new org.eclipse.swt.graphics.Image(display, in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void scheduleClose() {
		// Only the first call dispatches ShellCloseTask; syncExec blocks the caller until the task
		// has run on the UI thread.
		if(closing){
			return;
		}
		closing=true;
		display.syncExec(new ShellCloseTask(this));
	}
	/**
	 * Repaints the frame on the UI thread.
	 */
	final void refresh() {
		// asyncExec queues the task and returns at once, so the caller does not wait for the
		// paint.
		display.asyncExec(new FrameRepaintTask(this));
	}

	private void startWatcher() {
		new RefreshThread(this).start();
	}

	public final void paintFrame(){
		Image backBuffer;
		// Create a backBuffer for double-buffering
		// Double-buffering: draw to the backBuffer, then use the backBuffer
		// as the composite's background image to minimize redraw flash
		if ( (backBuffer = (Image) contentComposite.getData("double-buffer-image")) == null || backBuffer.getBounds().width != contentComposite.getSize().x || backBuffer
				.getBounds().height != contentComposite.getSize().y) {
			// The cached image is reused while its size matches the composite; after a resize the
			// old one is disposed and a new one of the current size is stored under the same key.
			if (backBuffer != null)
				backBuffer.dispose();
			backBuffer = new Image(display, contentComposite.getSize().x, contentComposite.getSize().y);
			contentComposite.setData("double-buffer-image", backBuffer);
		}
		GC gc = new GC(backBuffer);

		Rectangle bounds = backBuffer.getBounds();
		int bufferWidth = bounds.width, bufferHeight = bounds.height;
		gc.setBackground(backgroundColor);
		// Only the area from y=30 downward gets the background color, leaving the top 30 pixels to
		// the stretched border strip and the title.
		gc.fillRectangle(0, 30, bufferWidth, bufferHeight);

		gc.drawImage(bannerImage, 3, 3);
		
		Rectangle vCenterBorder = topBorderImage.getBounds();
		// Copies the whole border image, stretched horizontally to the buffer width at its own
		// height and shifted up 2 pixels.
		gc.drawImage(topBorderImage, 0, 0, vCenterBorder.width, vCenterBorder.height, 0, -2, bufferWidth, vCenterBorder.height);

		gc.drawText(title, 30, 6,true);
		// Installing the buffer as the background shows it without a separate paint pass; the GC
		// is released afterwards, while the image stays in the composite's data slot.
		contentComposite.setBackgroundImage(backBuffer);
		gc.dispose();
		
	}
	
	private void createWindow() {
		
		display = Display.getDefault();
		
		if(AppContext.defaultFlagA == 1){
			extraWidth += 10;
			extraHeight += 55;
		}

		browserShell = new Shell(SWT.NO_TRIM | SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		// Adds 7 pixels to the browser width and 37 to its height, leaving room for the browser's
		// offset at (3, 32); a 300 x 300 request gives 307 x 337, or 317 x 392 when the flag adds
		// 10 and 55.
		browserShell.setSize(width + 7 + extraWidth, height + 7 + 30 + extraHeight);
		browserShell.setText(title);
		browserShell.setImage(bannerImage);
		browserShell.setLayout(new FillLayout());
		
		contentComposite = new Composite(browserShell, SWT.BORDER);
		contentComposite.addListener(SWT.Resize, new BrowserResizeListener(this));

		closeButton = new StatusIcon(contentComposite, closeImage, 20);
		// One instance is shared by the close icon, the composite and the browser, so the same
		// handler receives events from all three sources.
		BrowserEventListener listen = new BrowserEventListener(this);

		closeButton.addListener(SWT.MouseDown, listen);
		closeButton.addListener(SWT.MouseEnter, listen);
		closeButton.addListener(SWT.MouseExit, listen);
		closeButton.addListener(SWT.MouseUp, listen);
		contentComposite.addListener(SWT.MouseMove, listen);
		contentComposite.addListener(SWT.MouseDown, listen);
		contentComposite.addListener(SWT.MouseUp, listen);
		// Children without their own background show the buffered image that paintFrame installs.
		contentComposite.setBackgroundMode(SWT.INHERIT_DEFAULT);
		
		// With no layout, every child keeps the absolute bounds set here; the close icon sits 24
		// pixels in from the shell's right edge, e.g. x=283 for a 307-pixel shell.
		contentComposite.setLayout(null);
		closeButton.setBounds(browserShell.getSize().x - 24, 3, 20, 20);

		browser = new Browser(contentComposite, SWT.BORDER);
		browser.setUrl(url);
		browser.setBounds(3, 32, width+extraWidth, height+extraHeight);
		
		browser.addListener(SWT.Resize, listen);

		browser.addLocationListener(new UrlWatchListener(this));

		browserShell.open();
			
		// This nested event loop keeps the constructor from returning until browserShell is
		// disposed.
		while(!browserShell.isDisposed()){
			if(display == null){
				break;
			}
			else if(!display.readAndDispatch()){
				display.sleep();
			}
		}
	}

	public static void main(String[] args) {
		Display display = Display.getDefault();
		Shell shell = new Shell(SWT.TITLE|SWT.CLOSE|SWT.MIN);
		shell.open();
		// Returns only after the browser window has closed, after which the loop below keeps the
		// test shell running.
		new BrowserContainer(shell,"http://www.naver.com","testuser",300,300);
		while(!shell.isDisposed()){
			if(!display.readAndDispatch())display.sleep();
		}
	}
}
