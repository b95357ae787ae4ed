package Chatting;

import java.lang.reflect.Method;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

final class UrlLaunchListener implements MouseListener {
	private FavoritePopupListener parent;

	private String targetServer;

	/**
	 * Constructor.
	 * @param parent the listener that created this one
	 * @param server target server
	 */
	UrlLaunchListener(FavoritePopupListener parent, String server) {
		this.targetServer = server;
	}

	/** {@inheritDoc} */
	public final void mouseUp(MouseEvent e) {
	    System.out.println("Click");

		// opens the URL through the macOS file manager, looked up by reflection
		try {
			// The class is looked up by reflection because it exists only on macOS. Elsewhere
			// forName throws, and the exception is only printed.
			Class<?> fileMgr = Class.forName("com.apple.eio.FileManager");
			Method openURL = fileMgr.getDeclaredMethod("openURL", String.class);
			String urlString = "http://" + targetServer;
			System.out.println(urlString);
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
