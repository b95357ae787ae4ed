/*
 * On the first Show event, starts the given thread only if the session's printUrl is non-empty.
 * markLoginStarted(true) is called even when printUrl is empty and the thread is left unstarted.
 */
package Chatting;

import Chatting.util.AppContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class StartThreadOnShowListener	implements Listener {

	private Thread t;
	private ChatClient m;

	StartThreadOnShowListener(ChatClient m, Thread t) {
		this.m = m;
		this.t = t;
	}

	public final void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Show:
			if (!m.loginStarted) {
				String printUrl = AppContext.getInstance().getSession().printUrl;
				if ( printUrl != null && printUrl.length() > 0 ) {				
					t.start();
				}
				m.markLoginStarted(true);
			}
			break;
		}
	}
}
