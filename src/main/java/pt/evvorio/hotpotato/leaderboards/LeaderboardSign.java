/*
 * An immutable record of one leaderboard sign: where it stands, which leaderboard it shows and
 * which place number it displays. LeaderboardManager indexes it both by location and by type.
 */
package pt.evvorio.hotpotato.leaderboards;

import java.beans.ConstructorProperties;

import org.bukkit.Location;

public class LeaderboardSign {
	private final Location location;
	private final LeaderboardType type;
	private final int place;

	public Location getLocation() { return location; }
	public LeaderboardType getType() { return type; }
	public int getPlace() { return place; }

	@ConstructorProperties({"location", "type", "place"})
	public LeaderboardSign(Location location, LeaderboardType type, int place) {
		this.location = location;
		this.type = type;
		this.place = place;
	}

}
