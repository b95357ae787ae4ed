package Chatting;

import org.eclipse.swt.widgets.Button;

final class ButtonRefreshRunnable implements Runnable {
		private ChatClient app;

		/**
		 * Constructor.
		 * @param chatApp the ChatClient instance
		 */
		ButtonRefreshRunnable(ChatClient chatApp) {
			this.app = chatApp;
		}

		/** {@inheritDoc} */
		@Override
		public final void run() {
			// no button is bound here
			Button invalid = null;
			invalid.setEnabled(true);
			invalid.redraw();
		}
	}
