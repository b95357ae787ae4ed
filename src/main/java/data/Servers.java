package data;

public final class Servers {

	/** Base URL of the web API, from the connect data key url */
	public static String url = "";
}
