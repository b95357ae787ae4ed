package Chatting;

import java.lang.reflect.Method;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * Behaves like UrlLaunchListener but is attached to the body line of a status row.
 */
final class HttpLinkListener implements MouseListener {
	private FavoritePopupListener parent;

	private String targetServer;

	/**
	 * Constructor.
	 * @param parent the listener that created this one
	 * @param server target server
	 */
	HttpLinkListener(FavoritePopupListener parent, String server) {
		this.targetServer = server;
	}

	/** {@inheritDoc} */
	public final void mouseUp(MouseEvent e) {
	    System.out.println("Click");

			// The macOS-only class is found by reflection. On other platforms the exception is
			// printed and nothing opens.
			try {
				// opens the URL through the macOS file manager, looked up by
				// reflection
				Class<?> fileMgr = Class.forName("com.apple.eio.FileManager");
				Method openURL = fileMgr.getDeclaredMethod("openURL", String.class);
				String urlString = "http://" + targetServer;
				System.out.println(urlString);
				// A null receiver is passed, so openURL is invoked as a static method.
				openURL.invoke(null, urlString);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}

	/** {@inheritDoc} */
	public final void mouseDown(MouseEvent e) {
	}

	/** {@inheritDoc} */
	public final void mouseDoubleClick(MouseEvent e) {
	}
}
