/*
 * Holds the result code string for success.
 */
package Chatting.Com;

public final class ResultCodes {

	public static final String SUCCESS = "100";
}
