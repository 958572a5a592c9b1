package pt.evvorio.hotpotato.game;

import pt.evvorio.hotpotato.signs.SignLayout;

public enum GameState {

	/**
	 * Waiting state - waiting for players
	 */
	WAITING(0),
	/**
	 * Starting state - the game is starting
	 */
	STARTING(1),
	/**
	 * Grace period state
	 */
	GRACE(2),
	/**
	 * Ingame - the game is running
	 */
	INGAME(3),
	/**
	 * Restarting state - the game is restarting
	 */
	RESTARTING(4);

	/**
	 * Ids run from 0 to 4 in declaration order.
	 */
	private final int id;
	/**
	 * Set after construction, so it is null until assigned.
	 */
	private SignLayout signLayout;

	private GameState(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public SignLayout getSignLayout() {
		return signLayout;
	}

	public void setSignLayout(SignLayout signLayout) {
		this.signLayout = signLayout;
	}
}
