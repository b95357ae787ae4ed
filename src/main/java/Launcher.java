/*
 * With -version as the first argument, prints the version of chat.jar and returns; otherwise
 * starts a ChatClient with all the arguments.
 */
import Chatting.ChatClient;

public class Launcher {

	public static void main(String[] args) {
		if (args.length > 0 && args[0].equals("-version")) {
			System.out.println("Sample HelpLink Chatting Version is " + ChatClient.getJarVersion("chat.jar"));
			return;
		} else {
			System.out.println("ok");
			new ChatClient(args);
		}
	}

}
