/*
 * Lists the leaderboard kinds, each with a fixed column name and a shared, mutable sign layout
 * that LeaderboardManager.load sets from config and the update task reads.
 */
package pt.evvorio.hotpotato.leaderboards;

import pt.evvorio.hotpotato.signs.SignLayout;

public enum LeaderboardType {
	COINS("coins"), DEATHS("deaths"), HITS("hits"), WINS("wins"), GAMES("games");

	private final String column;
	private SignLayout signLayout;

	public String getColumn() { return column; }
	public SignLayout getSignLayout() { return signLayout; }
	public void setSignLayout(SignLayout signLayout) { this.signLayout = signLayout; }

	LeaderboardType(String column) {
		this.column = column;
	}
}
