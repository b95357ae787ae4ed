/*
 * Builds a borderless SWT chat window, starts daemon threads that reach the agent program on
 * serverPort, and runs the SWT event loop inside the constructor until the shell is disposed. The
 * on* callbacks do no widget work themselves: they post runnables to the display with asyncExec,
 * so widget changes happen on the UI thread. onChatConnect fills the shared ChatSession from the
 * agent's connect data, then starts the customer connection and any optional login threads. Each
 * transcript row is a Composite placed in the statusList table by a TableEditor, and statusPanels
 * gets one StatusPanel per row in the same order.
 */
package Chatting;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Authenticator;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.jar.JarFile;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import Chatting.Com.ChatConnection;
import Chatting.Com.ChatSession;
import Chatting.Com.FileTransferThread;
import Chatting.Com.StatusIcon;
import Chatting.Com.StatusPanel;
import Chatting.util.AppContext;
import control.AppleMenuListener;
import data.Servers;

/**
 * The chat window. The agent program starts it with a port, drives it over that local link, and
 * the customer link runs through session.
 */
public final class ChatClient {

	/**
	 * Fixed window size in pixels. Title-bar icons are placed from it, for example the minimize
	 * icon at 480 - 46 = 434.
	 */
	private static final int WIDTH = 480;
	private static final int HEIGHT = 600;
	// width of the input row: the window less the two 6-pixel edges
	private static final int ROW = WIDTH - 12;

	public Display display;
	public Shell chatWindow;
	public ResourceBundle resources;
	/**
	 * The customer link. It is created before the window, registered as the AppContext callback,
	 * and closed by closeLinks and onCloseViewer.
	 */
	public Chatting.session.ChatConnection session;
	/**
	 * The agent link. It stays null until a connect thread sets it, which is why closeLinks and
	 * updateStatus check for null first.
	 */
	ChatConnection connection;
	ChatConnection secondConnection;
	/**
	 * Defaults to 7000 and is replaced by args[0] or by onPortSelected.
	 */
	int serverPort = 7000;
	/**
	 * Set on the first lost agent link so only one reconnect thread starts; no code here sets it
	 * back to false.
	 */
	private boolean relistening = false;

	/**
	 * Cleared when the event loop ends or closeWindow runs, so a disconnect during shutdown does
	 * not start a reconnect.
	 */
	boolean running = true;
	/**
	 * Set by onAllClose or the exit menu entry; isClosable then lets the window close even while
	 * the session is connected.
	 */
	boolean exiting = false;
	boolean finished = false;
	boolean visible = false;
	boolean loginStarted = false;
	boolean layoutReady = false;
	Process childProcess;
	public String userName = "";
	/**
	 * Captured at construction and passed as the start time in reportData.
	 */
	private String startTime;
	int mode = 0;

	// title bar clock
	int seconds = 0;
	String headerText = "00:00";
	String windowTitle;

	// participants: index 0 the notices, 1 this agent
	public List<String[]> participants = new ArrayList<String[]>();
	public List<String> userKeys = new ArrayList<String>();
	public boolean remoteSent = false;
	public boolean whiteboardSent = false;

	/**
	 * These three lists are replaced as a whole by refreshSession; each row is the string array
	 * from one JSON array.
	 */
	List<String[]> shortcutItems = new ArrayList<String[]>();
	List<String[]> favoriteItems = new ArrayList<String[]>();
	List<String[]> fileItems = new ArrayList<String[]>();
	FileTransferThread selectedItem;

	boolean shiftDown = false;
	boolean ctrlDown = false;
	/**
	 * Chooses the input region: true uses regionNarrow, which leaves room for Send, and false uses
	 * regionWide.
	 */
	boolean enterSends = true;
	InputLayoutData layoutData;
	/**
	 * Initial widths come from ROW = 468: narrow is 356, ending before Send at x 360, and wide is
	 * 420, ending before the label at x 424. InputRowResizeListener recomputes both from the real
	 * width.
	 */
	Rectangle regionNarrow = new Rectangle(2, 2, ROW - 112, 26);
	Rectangle regionWide = new Rectangle(2, 2, ROW - 48, 26);
	Point dragStart;

	Composite toolbarPanel;
	LeftPanel leftPanel;
	RightPanel rightPanel;
	SashForm sashForm;
	Composite bLayout;
	private org.eclipse.swt.widgets.List participantList;
	Browser bFavorHistory;
	Table statusList;
	/**
	 * One entry per transcript row, in the order the rows were added, so getStatusCode can count
	 * back from the end.
	 */
	List<StatusPanel> statusPanels = new ArrayList<StatusPanel>();
	FixedSizeComposite topBar;
	FixedSizeComposite3 anchorPanel;
	Composite panelContainer;
	Label statusBar;
	Text inputText;
	private Button sendButton;
	Shell pendingWindow;
	Menu mainMenu;

	StatusIcon toolPanelA, toolPanelB, maximizeButton, minimizeButton, menuButton, closeButton;
	StatusIcon shortcutButton, favoriteButton, whiteboardButton, remoteButton, fileButton, sessionButton;
	StatusIcon chatPanel, favorPanel, historyPanel, userMchatPanel, activePanel;

	Color backgroundColor, textColor, linkColor;
	Cursor handCursor;
	Font boldFont;
	Image leftBackground, rightBackground, toolbarMiddle, toolbarLeft, toolbarRight;
	Image toolbarIconLeft, toolbarMidStrip, toolbarIconRight, logoImage, buttonStrip;

	/**
	 * The constructor does not return until the window is disposed, because it runs the event loop
	 * itself.
	 */
	public ChatClient(String[] args) {
		// AppContext must be initialized and its resources loaded before the bundle is read here
		// and in loadArt.
		AppContext.initialize();
		AppContext.getInstance().loadResources();
		resources = AppContext.getInstance().getResourceBundle();
		if (args.length > 0) {
			// A first argument that is not a number throws NumberFormatException out of the
			// constructor.
			serverPort = Integer.parseInt(args[0]);
		}
		startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Display.getDefault, called here, makes this thread the UI thread that every asyncExec
		// runnable runs on.
		display = Display.getDefault();
		// Must come before createWindow, which uses the title, colors and button strip that
		// loadArt sets.
		loadArt();
		session = new Chatting.session.ChatConnection(this);
		AppContext.getInstance().setCallback(session);
		createWindow();

		// The first call passes true, which starts a ConnectThread; later reconnects from
		// onDisconnected start a ConnectAndRefreshThread instead.
		startSession(this, true);
		startDaemon(new Thread(new ClockTicker(this)));
		startDaemon(new Thread(new RefreshLoop(this)));
		// Queued now but runs only once the loop below starts dispatching.
		display.asyncExec(new InitRunnable(this));

		while (!chatWindow.isDisposed()) {
			try {
				// When no event is pending, sleep blocks until an event or an asyncExec runnable
				// wakes the thread.
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			} catch (RuntimeException e) {
				// An exception from one listener is printed and the loop goes on, so one failing
				// handler does not end the program.
				e.printStackTrace();
			}
		}
		// Cleared before closeLinks so the disconnect that closing causes does not start a new
		// connect thread.
		running = false;
		closeLinks();
		// Disposing runs what is still posted; a runnable for a widget already gone fails, and the
		// rest is run by the next try.
		while (!display.isDisposed()) {
			try {
				display.dispose();
			} catch (SWTException e) {
			}
		}
	}

	private void loadArt() {
		backgroundColor = new Color(display, 204, 227, 239);
		textColor = new Color(display, 0, 77, 105);
		linkColor = display.getSystemColor(SWT.COLOR_BLUE);
		handCursor = display.getSystemCursor(SWT.CURSOR_HAND);
		// A single edge image serves the left and right backgrounds and both toolbar ends.
		leftBackground = loadImage("Res/Window/edge.png");
		rightBackground = leftBackground;
		toolbarLeft = leftBackground;
		toolbarRight = leftBackground;
		toolbarMiddle = loadImage("Res/Window/bar.png");
		toolbarMidStrip = loadImage("Res/Window/strip.png");
		toolbarIconLeft = toolbarMidStrip;
		toolbarIconRight = toolbarMidStrip;
		logoImage = loadImage("Res/Banner/flash.png");
		buttonStrip = loadImage("Res/Window/buttons.png");
		// A key missing from the bundle throws MissingResourceException.
		windowTitle = resources.getString("ID_CHAT_TITLE");
	}

	private Image loadImage(String path) {
		// The path is resolved from the class-path root.
		InputStream in = getClass().getClassLoader().getResourceAsStream(path);
		// The Image reads the stream while it is constructed, so the stream can be closed right
		// after; a failure on close is ignored.
		Image image = new Image(display, in);
		try {
			in.close();
		} catch (Exception e) {
		}
		return image;
	}

	private void createWindow() {
		// NO_TRIM removes the native title bar, so toolbarPanel paints its own and DragListener
		// moves the window.
		chatWindow = new Shell(display, SWT.NO_TRIM);
		chatWindow.setText(windowTitle);
		chatWindow.setBackground(backgroundColor);
		// Three columns: leftPanel, sashForm and rightPanel, in the order they are created below.
		// The title bar spans all three.
		GridLayout grid = new GridLayout(3, false);
		grid.marginWidth = grid.marginHeight = grid.horizontalSpacing = grid.verticalSpacing = 0;
		chatWindow.setLayout(grid);

		// title bar
		toolbarPanel = new Composite(chatWindow, SWT.NONE);
		GridData barData = new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1);
		barData.heightHint = 30;
		toolbarPanel.setLayoutData(barData);
		// With a null layout, each icon keeps the absolute bounds that the icon helper sets.
		toolbarPanel.setLayout(null);
		toolPanelA = icon(toolbarPanel, 20, 220, 5);
		toolPanelB = icon(toolbarPanel, 20, 244, 5);
		// These x positions are measured from the fixed WIDTH, for example the menu icon at 480 -
		// 118 = 362.
		menuButton = icon(toolbarPanel, 20, WIDTH - 118, 5);
		closeButton = icon(toolbarPanel, 20, WIDTH - 94, 5);
		maximizeButton = icon(toolbarPanel, 20, WIDTH - 26, 5);
		minimizeButton = icon(toolbarPanel, 20, WIDTH - 46, 5);
		ToolbarPaintListener bar = new ToolbarPaintListener(this);
		toolbarPanel.addListener(SWT.Resize, bar);
		toolbarPanel.addListener(SWT.Paint, bar);
		toolbarPanel.addPaintListener(new TextPaintListener(this));
		DragListener drag = new DragListener(this);
		toolbarPanel.addListener(SWT.MouseDown, drag);
		toolbarPanel.addListener(SWT.MouseMove, drag);
		toolbarPanel.addListener(SWT.MouseUp, drag);

		leftPanel = new LeftPanel(this, chatWindow, SWT.NONE);
		leftPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		LeftPanelPaintListener left = new LeftPanelPaintListener(this);
		leftPanel.addListener(SWT.Resize, left);
		leftPanel.addListener(SWT.Paint, left);

		sashForm = new SashForm(chatWindow, SWT.HORIZONTAL);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		sashForm.addPaintListener(new PaintHandler(this));
		sashForm.addListener(SWT.Resize, new RedrawListener(this));

		rightPanel = new RightPanel(this, chatWindow, SWT.NONE);
		rightPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		RightPanelPaintListener right = new RightPanelPaintListener(this);
		rightPanel.addListener(SWT.Resize, right);
		rightPanel.addListener(SWT.Paint, right);

		// Creates the first sash child; bLayout and the browser add the second and third, giving
		// the three children that restoreLayout's three weights need.
		createChatArea();

		bLayout = new Composite(sashForm, SWT.BORDER);
		bLayout.setLayout(new FillLayout());
		participantList = new org.eclipse.swt.widgets.List(bLayout, SWT.V_SCROLL);
		bLayout.addMouseListener(new NoOpMouseListener(this));
		bFavorHistory = new Browser(sashForm, SWT.NONE);
		// SashForm.setWeights needs exactly one weight per child, so this call has to come after
		// all three children exist.
		restoreLayout();

		PanelMouseHandler panels = new PanelMouseHandler(this);
		for (StatusIcon panel : new StatusIcon[] { toolPanelA, toolPanelB, maximizeButton, minimizeButton, chatPanel, favorPanel,
				historyPanel, userMchatPanel }) {
			panel.addListener(SWT.MouseDown, panels);
			panel.addListener(SWT.MouseUp, panels);
			panel.addListener(SWT.MouseEnter, panels);
			panel.addListener(SWT.MouseExit, panels);
		}
		WidgetEventDispatcher buttons = new WidgetEventDispatcher(this);
		// menuButton and closeButton get this shared dispatcher, and on MouseUp they also get the
		// specific listeners added just below.
		for (StatusIcon button : new StatusIcon[] { shortcutButton, favoriteButton, whiteboardButton, remoteButton,
				fileButton, sessionButton, menuButton, closeButton }) {
			button.addListener(SWT.MouseDown, buttons);
			button.addListener(SWT.MouseUp, buttons);
			button.addListener(SWT.MouseEnter, buttons);
			button.addListener(SWT.MouseExit, buttons);
		}
		menuButton.addListener(SWT.MouseUp, new MainMenuListener(this));
		closeButton.addListener(SWT.MouseUp, new CloseListener(this));

		// Closing through the window system and clicking closeButton both go through a
		// CloseListener.
		chatWindow.addListener(SWT.Close, new CloseListener(this));
		chatWindow.addListener(SWT.Resize, new ResizeNotifyListener(this));
		chatWindow.addListener(SWT.Activate, new RefreshSessionListener(this));
		chatWindow.addListener(SWT.Show, new StartThreadOnShowListener(this, new SyncExecThread(this, new PrintUrlTask(this))));
		VisibilityListener shown = new VisibilityListener(this);
		chatWindow.addListener(SWT.Show, shown);
		chatWindow.addListener(SWT.Hide, shown);
		chatWindow.addListener(SWT.Dispose, new ExitListener(this));
		// The shell is sized but not opened here.
		chatWindow.setSize(WIDTH, HEIGHT);
		// The buttons and input start disabled; CustomerConnectThread turns them on after the
		// customer link connects.
		setControlsEnabled(this, false);

		// The com.apple.eawt application listener is added only on the cocoa platform.
		if (SWT.getPlatform().equals("cocoa")) {
			com.apple.eawt.Application.getApplication().addApplicationListener(
					new AppleMenuListener(chatWindow, logoImage, getJarVersion("chat.jar")));
		}
	}

	private void createChatArea() {
		Composite chatArea = new Composite(sashForm, SWT.NONE);
		GridLayout grid = new GridLayout(1, false);
		grid.marginWidth = grid.marginHeight = 0;
		chatArea.setLayout(grid);

		statusList = new Table(chatArea, SWT.V_SCROLL);
		statusList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The single column is 468 - 20 = 448 pixels wide; each row Composite fills it.
		new TableColumn(statusList, SWT.NONE).setWidth(ROW - 20);
		statusList.addListener(SWT.MeasureItem, new RowHeightListener());
		statusList.addPaintListener(new BackgroundPaintListener(this));
		statusList.addMouseListener(new DragStartListener(this));

		topBar = new FixedSizeComposite(this, chatArea, SWT.NONE);
		topBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// 24-pixel icons 28 pixels apart, from x 5 to x 257 for the tenth.
		shortcutButton = icon(topBar, 24, 5, 4);
		favoriteButton = icon(topBar, 24, 33, 4);
		whiteboardButton = icon(topBar, 24, 61, 4);
		remoteButton = icon(topBar, 24, 89, 4);
		fileButton = icon(topBar, 24, 117, 4);
		sessionButton = icon(topBar, 24, 145, 4);
		chatPanel = icon(topBar, 24, 173, 4);
		favorPanel = icon(topBar, 24, 201, 4);
		historyPanel = icon(topBar, 24, 229, 4);
		userMchatPanel = icon(topBar, 24, 257, 4);
		shortcutButton.addListener(SWT.MouseUp, new ShortcutPopupListener(this));
		favoriteButton.addListener(SWT.MouseUp, new FavoritePopupListener(this));
		fileButton.addListener(SWT.MouseUp, new FileSendListener(this));
		// These three take mouse listeners on the icon's label rather than on the icon itself.
		whiteboardButton.label.addMouseListener(new WhiteboardMouseListener(this));
		remoteButton.label.addMouseListener(new RemoteControlMouseListener(this));
		sessionButton.label.addMouseListener(new SessionShareMouseListener(this));

		anchorPanel = new FixedSizeComposite3(this, chatArea, SWT.NONE);
		anchorPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		anchorPanel.setLayout(null);
		inputText = new Text(anchorPanel, SWT.MULTI | SWT.WRAP | SWT.BORDER);
		layoutData = new InputLayoutData(inputText);
		// enterSends starts as true, so the input first takes the narrow region.
		layoutData.applyRegion(regionNarrow);
		inputText.addKeyListener(new ChatKeyListener(this));
		inputText.addVerifyListener(new DigitBlockVerifyListener(this));
		// Accepts dropped text and dropped files, each handled by its own adapter.
		DropTarget drop = new DropTarget(inputText, DND.DROP_COPY | DND.DROP_DEFAULT);
		drop.setTransfer(new Transfer[] { TextTransfer.getInstance(), FileTransfer.getInstance() });
		drop.addDropListener(new TextDropAdapter(this));
		drop.addDropListener(new FileDropAdapter(this));
		sendButton = new Button(anchorPanel, SWT.PUSH);
		sendButton.setText(resources.getString("ID_CHAT_BTN_SEND"));
		// Send sits at 468 - 108 = 360 and is 60 wide, ending at 420. InputRowResizeListener later
		// moves it from the panel's real width.
		sendButton.setBounds(ROW - 108, 2, 60, 26);
		sendButton.addSelectionListener(new SendButtonListener(this));
		Label enterMode = new Label(anchorPanel, SWT.CENTER);
		enterMode.setText(resources.getString("ID_CHAT_ENTER_MODE"));
		// The Enter-mode label at 424, 40 wide, ends at 464 inside the 468-pixel row.
		enterMode.setBounds(ROW - 44, 6, 40, 20);
		enterMode.addListener(SWT.MouseUp, new ToggleLayoutListener(this));
		anchorPanel.addListener(SWT.Resize, new InputRowResizeListener(this, sendButton, enterMode));

		panelContainer = new Composite(chatArea, SWT.NONE);
		panelContainer.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		panelContainer.setLayout(new RowLayout());
		panelContainer.addPaintListener(new LayoutPaintListener(this));
		statusBar = new Label(panelContainer, SWT.NONE);
	}

	private StatusIcon icon(Composite parent, int size, int x, int y) {
		// Every icon is cut from the shared buttonStrip image and is square, size by size.
		StatusIcon icon = new StatusIcon(parent, buttonStrip, size);
		icon.setBounds(x, y, size, size);
		return icon;
	}

	static void startDaemon(Thread thread) {
		// Daemon threads do not keep the JVM alive once the UI thread leaves the constructor.
		thread.setDaemon(true);
		thread.start();
	}

	// ===== the agent link =====

	static void startSession(ChatClient win, boolean first) {
		startDaemon(first ? new ConnectThread(win) : new ConnectAndRefreshThread(win));
	}

	public final void onPortSelected(int port) {
		serverPort = port;
		System.out.println("port " + port);
	}

	public final void onActivated() {
		// Showing the window is posted to the UI thread; DelayedInvokeThread starts as an
		// ordinary, non-daemon thread.
		display.asyncExec(new ShowWindowRunnable(this));
		new DelayedInvokeThread(this).start();
	}

	public final void onDeactivated() {
		display.asyncExec(new NoopRunnable(this));
	}

	public final void onHide() {
		display.asyncExec(new HideWindowRunnable(this));
	}

	public final void onClose() {
		display.asyncExec(new CloseWindowRunnable(this));
	}

	public final void onAllClose() {
		// Set before the close is posted, so isClosable allows the close even while the session is
		// connected.
		exiting = true;
		display.asyncExec(new ShellCloseRunnable(this));
	}

	public final void onCloseViewer() {
		// The busy cursor is posted to the UI thread, and the session is closed on the calling
		// thread.
		display.asyncExec(new SetBusyRunnable(this));
		session.close();
	}

	public final void onDisconnected() {
		// Expects connection to be non-null when this is called.
		connection.close();
		// Reconnects at most once, and only while the window is still running.
		if (!relistening && running) {
			relistening = true;
			startSession(this, false);
		}
	}

	public final void onServerClientDisconnected() {
		secondConnection.close();
		display.asyncExec(new LinkLostRunnable(this));
	}

	/** The agent's connect data: key=value pairs joined by &, values URL-encoded. */
	public final void onChatConnect(String data) {
		// Example: "roomId=42&counselMode=true&x&=v". The pair "x" has no '=' and "=v" has '=' at
		// index 0, so both are skipped. roomId is set as a String, and counselMode becomes
		// Boolean.TRUE.
		ChatSession s = AppContext.getInstance().getSession();
		for (String pair : data.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			try {
				// A malformed percent escape throws IllegalArgumentException, which the catch
				// below reports as unknown data.
				String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				if (key.equals("url")) {
					Servers.url = value;
				} else if (key.equals("receivedFilePath")) {
					AppContext.receivedFilePath = value;
				} else {
					// Only public fields of ChatSession match, by exact name. Any other key throws
					// NoSuchFieldException and is printed.
					Field field = ChatSession.class.getField(key);
					field.set(s, field.getType() == boolean.class ? Boolean.valueOf(value) : value);
				}
			} catch (Exception e) {
				System.out.println("unknown connect data : " + pair);
			}
		}
		// proxyHost defaults to "", so connect data without a proxy host turns the proxy off.
		AppContext.useProxy = s.proxyHost.length() > 0;
		if (AppContext.useProxy) {
			// Authenticator.setDefault is JVM-wide, so the proxy credentials apply to every
			// connection that asks for authentication.
			Authenticator.setDefault(new ProxyAuthenticator(this, s.proxyUser, s.proxyPass));
		}
		userName = s.userId;
		// Without a room id no connection thread starts, and only the no-room notice is posted.
		if (s.roomId.length() == 0) {
			display.asyncExec(new NoRoomRunnable(this));
			return;
		}
		display.asyncExec(new ConnectingStatusRunnable(this));
		startDaemon(new CustomerConnectThread(this));
		// Each login thread starts only when the agent sent its port.
		if (s.listenPort.length() > 0) {
			startDaemon(new LoginThread(this));
		}
		if (s.connectPort.length() > 0) {
			startDaemon(new SecondLoginThread(this));
		}
	}

	private void closeLinks() {
		// The session always exists; the two agent links may still be null if they never
		// connected.
		session.close();
		if (connection != null) {
			connection.close();
		}
		if (secondConnection != null) {
			secondConnection.close();
		}
	}

	// ===== the transcript =====

	/** One row: who is 0 for a notice, else the index into participants. */
	public final void appendMessage(String text, int who) {
		// who 0 or out of range gives an empty name. For example, who 1 gives participants[1][1],
		// the name of this agent.
		String name = who > 0 && who < participants.size() ? participants.get(who)[1] : "";
		addStatusRow(statusList, 1, name, who);
		// addStatusRow has just appended this row's StatusPanel as the last entry, and its text
		// slot 1 gets the message.
		statusPanels.get(statusPanels.size() - 1).setLabelText(1, text);
	}

	public final void appendFileInfo(String text, int who) {
		appendMessage(text, who);
	}

	/** A row of file actions for transfer index; who 0 is an offer received, else one sent. */
	public final void showFileActions(int index, int who) {
		Composite row = newRow(statusList);
		// Fixed x positions: send at 5, cancel at 70, status at 135 and the progress bar at 290.
		Text send = rowText(row, 5, 60);
		Text cancel = rowText(row, 70, 60);
		Text status = rowText(row, 135, 150);
		ProgressBar bar = new ProgressBar(row, SWT.HORIZONTAL);
		bar.setBounds(290, 6, 150, 14);
		// index must be a valid position in session.fileTransfers; the new controls are bound to
		// that transfer.
		FileTransferThread transfer = session.fileTransfers.get(index);
		transfer.bindControls(send, cancel, status, bar);
		// State 0 marks an offer received and 1 a file being sent.
		transfer.setState(who == 0 ? 0 : 1);
		send.addMouseListener(new ItemMouseListener(this, index));
		cancel.addMouseListener(new ItemFolderMouseListener(this, index));
		statusPanels.add(new StatusPanel(2, "", who, send, status, bar));
	}

	public final void showStatus(String text, int type) {
		// The text goes into the row's title field and the body stays empty; type is passed on as
		// the row's type.
		addStatusRow(statusList, 1, text, type);
	}

	/** A row with title label at the given stage: 0 blank, 1 title only, 2 title and body. */
	void addStatusRow(Table list, int stage, String label, int type) {
		Composite row = newRow(list);
		// Created 0 wide, then sized below to fit its text at a height of 20.
		Text title = rowText(row, 5, 0);
		title.setText(label);
		title.setSize(title.computeSize(SWT.DEFAULT, 20).x, 20);
		// The body starts 10 pixels after the title. For example, a 90-pixel title puts the body
		// at x 100 with width 468 - 30 - 100 = 338.
		int x = title.getSize().x + 10;
		Text body = rowText(row, x, ROW - 30 - x);
		statusPanels.add(new StatusPanel(stage, label, type, title, body, null));
	}

	private Composite newRow(Table list) {
		TableItem item = new TableItem(list, SWT.NONE);
		Composite row = new Composite(list, SWT.NONE);
		row.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		row.setBackgroundMode(SWT.INHERIT_DEFAULT);
		TableEditor editor = new TableEditor(list);
		// Both grab flags make the row Composite fill the whole table cell.
		editor.grabHorizontal = true;
		editor.grabVertical = true;
		editor.setEditor(row, item, 0);
		// Scrolls so that the newest row is visible.
		list.showItem(item);
		return row;
	}

	private static Text rowText(Composite row, int x, int width) {
		Text text = new Text(row, SWT.READ_ONLY);
		text.setBounds(x, 3, width, 20);
		return text;
	}

	/** Stage of the n-th last row, -1 when there is none. */
	int getStatusCode(int n) {
		// n must be at least 1. With 3 rows, n 1 reads index 2 and n 4 gives -1.
		int index = statusPanels.size() - n;
		return index < 0 ? -1 : statusPanels.get(index).getStage();
	}

	public final void refreshParticipants() {
		participantList.removeAll();
		// Starts at 1 to skip entry 0, the notices. Element [1] of each entry is the displayed
		// name.
		for (int i = 1; i < participants.size(); i++) {
			participantList.add(participants.get(i)[1]);
		}
	}

	/** Index of the first participant in this mode, or -1. */
	public final int findParticipant(int mode) {
		for (int i = 1; i < participants.size(); i++) {
			// Compares element [2] as text, so mode 1 matches "1". recordFavorite uses mode 1 to
			// find the customer.
			if (participants.get(i)[2].equals(String.valueOf(mode))) {
				return i;
			}
		}
		return -1;
	}

	void sendLine(String text) {
		// Each line gets its own new thread, so the send runs off the UI thread.
		new Thread(new SendMessageRunnable(this, text)).start();
	}

	public final void sendCommand(char c) {
		// Writes on the calling thread and expects connection to be non-null.
		connection.writeChar(c);
	}

	// ===== window state =====

	void setBusy(boolean busy) {
		// A null cursor returns the shell to its default cursor.
		chatWindow.setCursor(busy ? display.getSystemCursor(SWT.CURSOR_WAIT) : null);
	}

	void setMode(int mode) {
		this.mode = mode;
	}

	static void setControlsEnabled(ChatClient app, boolean enabled) {
		for (StatusIcon button : new StatusIcon[] { app.shortcutButton, app.favoriteButton, app.whiteboardButton,
				app.remoteButton, app.fileButton, app.sessionButton }) {
			button.setEnabled(enabled);
			button.label.setEnabled(enabled);
			// Redraws each label so its new enabled state is painted.
			button.label.redraw();
		}
		app.inputText.setEnabled(enabled);
		app.sendButton.setEnabled(enabled);
	}

	/** Shows status in the status bar, or the agent link's state when it is null. */
	static void updateStatus(ChatClient app, String status) {
		if (status == null) {
			// When status is null, the text is the agent link's on or off string, and a link that
			// was never set counts as off.
			boolean on = app.connection != null && app.connection.isConnected();
			status = app.resources.getString(on ? "ID_CHATS_AGENT_ON" : "ID_CHATS_AGENT_OFF");
		}
		app.statusBar.setText(status);
		// Lays the container out again so the RowLayout sizes the label to its new text.
		app.panelContainer.layout();
	}

	void markLoginStarted(boolean started) {
		loginStarted = started;
	}

	void initialize() {
		// Marks the layout as ready before the sash is reset to its default weights.
		layoutReady = true;
		restoreLayout();
	}

	void restoreLayout() {
		// the status bar's width was set for the narrowed area: let the wide one lay it out whole
		statusBar.setLayoutData(null);
		// The chat area takes the whole width; the participant list and the browser get weight 0.
		sashForm.setMaximizedControl(null);
		sashForm.setWeights(new int[] { 100, 0, 0 });
	}

	void resetPanels() {
		if (activePanel != null) {
			// Releases the pressed side-panel icon before the default layout returns.
			activePanel.setPressed(false);
			activePanel = null;
		}
		restoreLayout();
	}

	boolean isClosable(ChatClient win) {
		// For example, a connected session with exiting still false keeps the window open.
		return !win.session.isConnected() || win.exiting;
	}

	void closeWindow(ChatClient win) {
		// The flags are set before the links close and the shell is disposed; disposing ends the
		// event loop in the constructor.
		win.running = false;
		win.finished = true;
		win.closeLinks();
		win.chatWindow.dispose();
	}

	/** The counsel report at the end of a session, then the window closes. */
	static void finishExit(ChatClient app) {
		// Report mode 0 here and 1 from the menu. Only a non-null result is sent.
		String report = new Chatting.modal.CounselReportDialog(app.chatWindow).openReport(app.reportData(), 0);
		if (report != null) {
			AppContext.getInstance().getController().sendQuery(report);
		}
		// close() sends the shell's Close event to its listeners instead of disposing it directly.
		app.chatWindow.close();
	}

	static void finishProcess(ChatClient app, Process process) {
		app.childProcess = process;
	}

	/** Report id, counselor id, name and start time, empty customer fields and the section list. */
	String[] reportData() {
		ChatSession s = AppContext.getInstance().getSession();
		// sections is the raw detail text, kept only when it contains "\"id\""; otherwise it is
		// null.
		String detail = AppContext.getInstance().getController().fetchAgentDetail();
		String sections = detail != null && detail.contains("\"id\"") ? detail : null;
		// Ten fields in all: the four customer fields are empty, and index 8 is null.
		return new String[] { s.guid, s.userId, userName, startTime, "", "", "", "", null, sections };
	}

	void showMainMenu() {
		// Built on first use and reused. Each item's index i is its position in keys, which
		// MainMenuItemListener uses to pick the action.
		if (mainMenu == null) {
			mainMenu = new Menu(chatWindow, SWT.POP_UP);
			String[] keys = { "ID_CHAT_MENU_REPORT", "ID_CHAT_MENU_ABOUT", "ID_CHAT_MENU_EXIT" };
			for (int i = 0; i < keys.length; i++) {
				MenuItem item = new MenuItem(mainMenu, SWT.PUSH);
				item.setText(resources.getString(keys[i]));
				item.addSelectionListener(new MainMenuItemListener(this, i));
			}
		}
		mainMenu.setVisible(true);
	}

	// ===== the API's lists and the customer's files =====

	/** Shortcut, favorite and file rows from the agent info. */
	void refreshSession() {
		String info = AppContext.getInstance().getController().fetchAgentInfo();
		// No info leaves the three lists as they were.
		if (info == null || info.length() == 0) {
			return;
		}
		try {
			JSONObject rows = (JSONObject) new JSONParser().parse(info);
			// A missing key gives an empty list. If a later list fails to parse, the lists already
			// replaced stay replaced.
			shortcutItems = toRows(rows.get("shortcuts"));
			favoriteItems = toRows(rows.get("favorites"));
			fileItems = toRows(rows.get("files"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static List<String[]> toRows(Object array) {
		List<String[]> rows = new ArrayList<String[]>();
		if (array != null) {
			// Each element must be a JSON array of strings. Any other shape throws, and the catch
			// in refreshSession handles it.
			for (Object row : (JSONArray) array) {
				rows.add((String[]) ((JSONArray) row).toArray(new String[0]));
			}
		}
		return rows;
	}

	String expandShortcut(String text) {
		// Turns each literal backslash-n into a real line break, so "Hi\\nBye" becomes two lines.
		return text.replace("\\n", "\n");
	}

	/** Records a favorite sent to the customer: from, to, type and the URL. */
	void recordFavorite(String url) {
		int customer = findParticipant(1);
		// The first participant in mode 1 is the recipient, and element [0] is its id; with no
		// such participant the recipient is "".
		String to = customer < 0 ? "" : participants.get(customer)[0];
		// One comma-joined parameter, for example "agent,cust,favorite," followed by the URL.
		AppContext.getInstance().getController().fetchByParam(userName + "," + to + ",favorite," + url);
	}

	void openFile(String path) {
		addFile(toFile(path));
	}

	void addFile(File file) {
		session.openFileEntry("", file.getPath(), file.getName());
	}

	static String normalizePath(String path) {
		// For example, "C:\\a\\b.txt" becomes "C:/a/b.txt".
		return path.replace('\\', '/');
	}

	static File toFile(String path) {
		return new File(normalizePath(path));
	}

	/** Implementation-Version of the class-path jar with this file name, or "". */
	public static String getJarVersion(String jarName) {
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			// Only the file name is compared, so an entry such as "lib/chat.jar" matches
			// "chat.jar".
			if (new File(entry).getName().equals(jarName)) {
				try (JarFile jar = new JarFile(entry)) {
					// Returns the first matching jar's attribute. If that jar cannot be read, the
					// error is printed and the scan goes on; "" means no match was readable.
					return jar.getManifest().getMainAttributes().getValue("Implementation-Version");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
}
