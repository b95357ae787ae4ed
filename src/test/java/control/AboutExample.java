package control;

import java.lang.reflect.Constructor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.apple.eawt.ApplicationEvent;

/**
 * Example, not a test: does the macOS host's part for AppleMenuListener, sending the About event
 * from a thread that is not the UI thread, and the about dialog opens. Close it to end.
 * Run after mvn verify:
 *   xvfb-run -a java -cp 'target/classes:target/test-classes:target/lib/*' control.AboutExample
 */
public class AboutExample {

	public static void main(String[] args) throws Exception {
		Display display = Display.getDefault();
		Shell shell = new Shell(display, SWT.TITLE | SWT.CLOSE);
		shell.setText("Chat");
		shell.setSize(300, 100);
		shell.open();
		Image banner = new Image(display, AboutExample.class.getClassLoader().getResourceAsStream("Res/Banner/flash.png"));
		AppleMenuListener listener = new AppleMenuListener(shell, banner, "5.0.0");

		// orange-extensions hides the event's constructor, which only the host calls
		Constructor<ApplicationEvent> make = ApplicationEvent.class.getDeclaredConstructor(Object.class);
		make.setAccessible(true);
		ApplicationEvent about = make.newInstance(shell);
		new Thread(() -> listener.handleAbout(about)).start();

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
