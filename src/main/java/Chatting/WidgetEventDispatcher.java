package Chatting;

import Chatting.Com.StatusIcon;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Routes mouse events from a button's label to that StatusIcon, matched by object identity.
 */
final class WidgetEventDispatcher implements Listener {
	
	private ChatClient app;

	/**
	 * Constructor.
	 * @param chatApp the app this is working on
	 */
	WidgetEventDispatcher(ChatClient chatApp) {
		this.app = chatApp;
	}

	/**
	 * Dispatches events to the button owning the widget.
	 * @param e the event
	 */
	public final void handleEvent(Event e) {
		// Register this only on the eight labels below. Any other widget leaves button null for
		// the switch.
		StatusIcon button = null;
		if (app.shortcutButton.label == e.widget) {
			button = app.shortcutButton;
		} else if (app.favoriteButton.label == e.widget) {
			button = app.favoriteButton;
		} else if (app.whiteboardButton.label == e.widget) {
			button = app.whiteboardButton;
		} else if (app.remoteButton.label == e.widget) {
			button = app.remoteButton;			
		} else if (app.fileButton.label == e.widget) {
			button = app.fileButton;			
		} else if (app.sessionButton.label == e.widget) {
			button = app.sessionButton;			
		} else if (app.menuButton.label == e.widget) {
			button = app.menuButton;
		} else if (app.closeButton.label == e.widget) {
			button = app.closeButton;
		}
		
		// A press clears the pressed state, a release runs the hit test, and enter and exit update hover.
		// Other event types are ignored.
		switch (e.type) {
		case SWT.MouseDown:
			button.setPressed(false);
			return;
		case SWT.MouseUp:
			button.updateHover(e.x, e.y);
			return;
		case SWT.MouseEnter:
			button.setHover();
			return;
		case SWT.MouseExit:
			button.clearHover();
			break;
		default:
			break;
		}
		
	}

}
