/*
 * Names that HttpRequest.send compares against to place the parameters in the query or the body.
 */
package data;

public final class HttpMethods {

	public static final String GET = "GET";
	public static final String POST = "POST";
}
