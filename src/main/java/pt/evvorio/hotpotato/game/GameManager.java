/*
 * Keeps the plugin's games in memory and mirrors each one under a games.<name> section of
 * games.yml. load() rebuilds every Game from that section, clamping limits and timers and
 * deserializing the lobby, spectate and spawn locations, then loads the game and refreshes its
 * signs. create, delete and the save* methods work the other way: they change the Game and the
 * matching configuration keys together and then call save(), so the map and the file stay in step.
 */
package pt.evvorio.hotpotato.game;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.config.ConfigManager;
import pt.evvorio.hotpotato.libs.bootstrap.config.IConfig;
import pt.evvorio.hotpotato.libs.bootstrap.utils.LocationUtils;
import pt.evvorio.hotpotato.messages.Messages;

public class GameManager extends IConfig {

	/**
	 * Keyed by game name, the same name used as the configuration section key.
	 */
	private Map<String, Game> games = Maps.newHashMap();

	public Game getGame(String name) {
		return games.get(name);
	}

	public Collection<Game> getGames() {
		return games.values();
	}

	public GameManager(JavaPlugin plugin) {
		super(plugin, "games.yml");
	}

	/**
	 * Writes only the player limits and timers; the lobby, spectate and spawn entries are added
	 * later by the save* methods. The game is registered and loaded only after save() has been
	 * called.
	 */
	public void create(Game game) {
		String path = "games." + game.getName() + ".";

		configuration.set(path + "min", game.getMinimumPlayers());
		configuration.set(path + "max", game.getMaximumPlayers());
		configuration.set(path + "startTimer", game.getStartTimer());
		configuration.set(path + "graceTimer", game.getGraceTimer());
		configuration.set(path + "explodeTimer", game.getExplodeTimer());
		configuration.set(path + "restartTimer", game.getRestartTimer());
		save();

		games.put(game.getName(), game);
		game.load();
	}

	/**
	 * The game leaves the map before the emptiness check below, so deleting the last game deletes
	 * the whole file instead of saving an empty section.
	 */
	public void delete(Game game) {
		games.remove(game.getName());
		game.unload();
		configuration.set("games." + game.getName(), null);

		if (games.isEmpty()) {
			file.delete();
		} else {
			save();
		}
	}

	public void saveLobby(Game game, Location location) {
		game.setLobbyLocation(location);
		configuration.set("games." + game.getName() + ".lobby", LocationUtils.serialize(location, false, true));
		save();
	}

	public void saveSpectate(Game game, Location location) {
		game.setSpectateLocation(location);
		configuration.set("games." + game.getName() + ".spectate", LocationUtils.serialize(location, false, true));
		save();
	}

	/**
	 * Appends rather than replaces: the stored list is read, the serialized location is added and
	 * the whole list is written back, then the same location is added to the in-memory spawn list.
	 */
	public void saveSpawn(Game game, Location location) {
		String path = "games." + game.getName() + ".";
		List<String> spawns = configuration.getStringList(path + "spawns");

		(spawns == null ? (spawns = Lists.<String> newArrayList()) : spawns).add(LocationUtils.serialize(location, false, true));

		configuration.set(path + "spawns", spawns);

		game.getSpawns().add(location);
		save();
	}

	/**
	 * Like the other save* setters, the value is set on the Game first and then read back through
	 * its getter, so the configuration stores whatever the Game kept.
	 */
	public void saveMinimum(Game game, int minimum) {
		game.setMinimumPlayers(minimum);
		String path = "games." + game.getName() + ".";

		configuration.set(path + "min", game.getMinimumPlayers());
		save();
	}

	public void saveMaximum(Game game, int maximum) {
		game.setMaximumPlayers(maximum);
		String path = "games." + game.getName() + ".";

		configuration.set(path + "max", game.getMaximumPlayers());
		save();
	}

	public void saveStartTimer(Game game, int timer) {
		game.setStartTimer(timer);
		String path = "games." + game.getName() + ".";

		configuration.set(path + "startTimer", game.getStartTimer());
		save();
	}

	public void saveGraceTimer(Game game, int timer) {
		game.setGraceTimer(timer);
		String path = "games." + game.getName() + ".";

		configuration.set(path + "graceTimer", game.getGraceTimer());
		save();
	}

	public void saveExplodeTimer(Game game, int timer) {
		game.setExplodeTimer(timer);
		String path = "games." + game.getName() + ".";

		configuration.set(path + "explodeTimer", game.getExplodeTimer());
		save();
	}

	public void saveRestartTimer(Game game, int timer) {
		game.setRestartTimer(timer);
		String path = "games." + game.getName() + ".";

		configuration.set(path + "restartTimer", game.getRestartTimer());
		save();
	}

	public void disable() {
		String text = Messages.GAME_FORCED_STOP_RELOAD.getMessage();

		for (Game game : getGames()) {
			game.broadcastMessage(text);
			game.stop();
		}
	}

	@Override
	public void load() {
		super.load();

		// Clearing the map means a reload drops games whose section was removed from the file.
		games.clear();

		if (configuration.isConfigurationSection("games")) {
			for (String name : configuration.getConfigurationSection("games").getKeys(false)) {
				String path = "games." + name + ".";

				Game game = new Game(name);

				// Missing keys fall back to the ConfigManager defaults, and stored values are
				// raised to floors: at least 2 players, at least 0 for the start, grace and
				// restart timers, and at least 10 for the explode timer. For example, a stored min
				// of 1 loads as 2 and an explodeTimer of 5 loads as 10.
				int min = Math.max(2, configuration.getInt(path + "min", ConfigManager.DEFAULT_MINIMUM_PLAYERS));
				int max = Math.max(2, configuration.getInt(path + "max", ConfigManager.DEFAULT_MAXIMUM_PLAYERS));

				game.setMinimumPlayers(min);
				game.setMaximumPlayers(max);

				int startTimer = Math.max(0, configuration.getInt(path + "startTimer", ConfigManager.DEFAULT_START_TIMER));
				int graceTimer = Math.max(0, configuration.getInt(path + "graceTimer", ConfigManager.DEFAULT_GRACE_TIMER));
				int explodeTimer = Math.max(10, configuration.getInt(path + "explodeTimer", ConfigManager.DEFAULT_EXPLODE_TIMER));
				int restartTimer = Math.max(0, configuration.getInt(path + "restartTimer", ConfigManager.DEFAULT_RESTART_TIMER));

				game.setStartTimer(startTimer);
				game.setGraceTimer(graceTimer);
				game.setExplodeTimer(explodeTimer);
				game.setRestartTimer(restartTimer);

				String serializedLobby = configuration.getString(path + "lobby");
				Location lobby = serializedLobby == null ? null : LocationUtils.deserialize(serializedLobby);

				game.setLobbyLocation(lobby);

				String serializedSpectate = configuration.getString(path + "spectate");
				Location spectate = serializedSpectate == null ? null : LocationUtils.deserialize(serializedSpectate);

				game.setSpectateLocation(spectate);

				List<String> spawns = configuration.getStringList(path + "spawns");

				if (spawns != null) {
					// Collections2.transform gives a lazy view, so each string is deserialized as
					// addAll iterates, and the results are appended to the game's spawn list.
					game.getSpawns().addAll(Collections2.transform(spawns, LocationUtils.DESERIALIZE_FUNCTION));
				}

				games.put(name, game);
				// The game is in the map and loaded before its signs are refreshed; the cast
				// requires the owning plugin to be Main.
				game.load();

				((Main) plugin).getSignManager().updateSigns(game);
			}
		}
	}
}
