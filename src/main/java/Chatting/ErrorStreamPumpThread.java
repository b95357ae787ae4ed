/*
 * Copies the child process's error stream to standard output line by line, then calls
 * ChatClient.finishProcess once that stream ends.
 */
package Chatting;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.eclipse.swt.widgets.Button;

final class ErrorStreamPumpThread extends Thread {
	/**
	 * Constructor.
	 * 
	 * @param parentApp parent application
	 */
	ErrorStreamPumpThread(ChatClient parentApp) {
		super();
		this.app = parentApp;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		try {
			String line;
			BufferedReader inputError = new BufferedReader(
					new InputStreamReader(this.app.childProcess
							.getErrorStream()));
			// readLine blocks until a line arrives and returns null only when the child closes its
			// error stream, which ends the loop.
			while ((line = inputError.readLine()) != null) {
				System.out.println(line);
			}
			
			// Reached only at end of stream; a read error jumps to the catch and skips
			// finishProcess.
			ChatClient.finishProcess(this.app, null);
			((Button) null).setEnabled(true);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private ChatClient app;
}
