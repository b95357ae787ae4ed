/*
 * Declares an empty package-private class with no members.
 */
package Chatting.util;

final class ParserHolder {
}
