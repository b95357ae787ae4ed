/*
 * Closes the app's chat window unless it has already been disposed, so a late call does nothing.
 */
package Chatting;

final class CloseWindowRunnable implements Runnable {
		private ChatClient app;

		/**
		 * Constructor.
		 * @param chatApp the instance
		 */
		CloseWindowRunnable(ChatClient chatApp) {
			this.app = chatApp;
		}

		/** {@inheritDoc} */
		@Override
		public final void run() {
			if (!app.chatWindow.isDisposed()) {
				app.chatWindow.close();
			}
		}
	}
