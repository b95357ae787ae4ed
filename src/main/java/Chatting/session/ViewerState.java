package Chatting.session;

/**
 * Whether the agent's remote viewer is running.
 */
public final class ViewerState {

	public boolean active = false;
}
