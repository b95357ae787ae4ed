/*
 * An empty, package-private class with no members.
 */
package Chatting.Com;

final class RightPanel {
}
