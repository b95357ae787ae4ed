package Chatting;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.eclipse.swt.widgets.Button;

final class InputStreamPumpThread extends Thread {
	/**
	 * Constructor. 
	 * @param parentApp parent application
	 */
	InputStreamPumpThread(ChatClient parentApp) {
		super();
		this.app = parentApp;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		try {
			String line;
			BufferedReader input = new BufferedReader(new InputStreamReader(
					this.app.childProcess.getInputStream()));
			// Drains the child's standard output line by line until end of stream, so the child
			// never blocks on a full pipe.
			while ((line = input.readLine()) != null) {
				System.out.println(line);
			}
			// finishProcess runs only after the stream closes. A read error skips it and is printed.
			ChatClient.finishProcess(this.app, null);
			((Button) null).setEnabled(true);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private ChatClient app;
}
