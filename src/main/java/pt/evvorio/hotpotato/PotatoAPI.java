/*
 * Public entry point for other plugins: Main creates the single instance during enable, and
 * getStats looks a player's stats up by UUID through the user manager.
 */
package pt.evvorio.hotpotato;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.bukkit.entity.Player;

import pt.evvorio.hotpotato.user.stats.UserStats;

@AllArgsConstructor(access = AccessLevel.PROTECTED)
public class PotatoAPI {

  public static PotatoAPI instance;

  private final Main plugin;

  public UserStats getStats(Player player) {
    return this.plugin.getUserManager().getStats(player.getUniqueId());
  }

  public static PotatoAPI getInstance() {
    return PotatoAPI.instance;
  }

}
