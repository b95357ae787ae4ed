/*
 * Calls ChatClient.updateStatus with the app held by the DelayedInvokeThread that created it,
 * printing any exception instead of letting it escape.
 */
package Chatting;

final class UiUpdateRunnable implements Runnable {
		/**
		 * Constructor.
		 * @param parent parent thread
		 */
		UiUpdateRunnable(DelayedInvokeThread parent) {
			this.thread = parent;
		}

		private DelayedInvokeThread thread;
		

		/** {@inheritDoc} */
		@Override
		public final void run() {
			try {
				ChatClient.updateStatus(this.thread.app, null);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
