/*
 * Tracks the signs linked to arenas, persists their locations in signs.yml and redraws them. Two
 * in-memory indexes are kept in step: each location maps to one arena name, and each arena name
 * maps to all of its locations. load reads the per-state sign layouts into GameState and rebuilds
 * both indexes from the file. updateSigns renders the layout for a game's current state onto each
 * of its sign blocks.
 */
package pt.evvorio.hotpotato.signs;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameState;
import pt.evvorio.hotpotato.game.Placeholders;
import pt.evvorio.hotpotato.libs.bootstrap.config.IConfig;
import pt.evvorio.hotpotato.libs.bootstrap.config.IDefaultResource;
import pt.evvorio.hotpotato.libs.bootstrap.utils.LocationUtils;
import pt.evvorio.hotpotato.messages.Messages;

public class SignManager extends IConfig implements IDefaultResource {
    public SignManager(Main plugin) {
        super(plugin, "signs.yml");
    }

    /**
     * Each sign location maps to a single arena name. addSign, removeSign and load must change
     * this map together with GAME_TO_LOCS.
     */
    private Map<Location, String> LOC_TO_GAME = Maps.newHashMap();
    /**
     * The reverse index lets one arena have several signs. A HashMultimap stores a repeated
     * arena–location pair only once.
     */
    private Multimap<String, Location> GAME_TO_LOCS = HashMultimap.create();

    /**
     * Returns null when the location is not a registered sign. Otherwise the game is resolved by
     * arena name through the plugin's game manager.
     */
    public Game getSignGame(Location location) {
        String arena = getSignArena(location);
        return arena == null ? null :
                ((Main) plugin).getGameManager().getGame(arena);
    }

    public String getSignArena(Location location) {
        return LOC_TO_GAME.get(location);
    }

    /**
     * Guava's Multimap.get returns an empty collection, not null, for an arena with no signs.
     */
    public Collection<Location> getSigns(Game game) {
        return GAME_TO_LOCS.get(game.getName());
    }

    public Set<Location> getSigns() {
        return LOC_TO_GAME.keySet();
    }

    /**
     * The file is written and saved first, then both indexes are updated. Locations are serialized
     * with the same two false flags that removeSign uses, so the stored string can be matched
     * again later.
     */
    public void addSign(Game game, Location location) {
        if (location == null) return;

        String path = "signs." + game.getName();

        List<String> locs = configuration.getStringList(path);
        if (locs == null) locs = Lists.newArrayList();

        locs.add(LocationUtils.serialize(location, false, false));

        configuration.set(path, locs);
        save();

        LOC_TO_GAME.put(location, game.getName());
        GAME_TO_LOCS.put(game.getName(), location);
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "ConstantConditions"})
    public void removeSign(Location location) {
        if (location == null) return;

        // Removing from the location map first gives the arena name, which is then needed for the
        // multimap entry and the config path.
        String game = LOC_TO_GAME.remove(location);
        GAME_TO_LOCS.remove(game, location);
        String path = "signs." + game;
        List<String> locs = configuration.getStringList(path);

        if (locs != null) {
            locs.remove(LocationUtils.serialize(location, false, false));
            // If no signs remain anywhere, the whole "signs" section is cleared. Otherwise an
            // arena whose list became empty has its key removed, so load does not find empty arena
            // entries.
            if (LOC_TO_GAME.isEmpty()) {
                configuration.set("signs", null);
            } else {
                if (locs.isEmpty()) {
                    configuration.set(path, null);
                } else {
                    configuration.set(path, locs);
                }
            }
            save();
        }
    }

    /**
     * The layout comes from the game's current state, so a sign's text changes as the game moves
     * between states.
     */
    @SuppressWarnings("deprecation")
    public void updateSigns(Game game) {
        GameState state = game.getState();

        SignLayout layout = state.getSignLayout();
        if (GAME_TO_LOCS.containsKey(game.getName())) {
            for (Location location : GAME_TO_LOCS.get(game.getName())) {
                // Skips locations whose world is not loaded, since their block cannot be reached.
                if (location == null
                        || location.getWorld() == null) continue;

                Block block = location.getBlock();
                // Skips blocks that are no longer signs, such as a sign that was broken or
                // replaced.
                if (block == null
                        || block.getState() == null
                        || !(block.getState() instanceof Sign)) continue;

                Sign sign = (Sign) block.getState();
                // A sign has four lines. A line missing from the layout is written blank;
                // otherwise it passes through every placeholder in turn and then colour
                // translation.
                for (int i = 0; i < 4; i++) {
                    String line = layout.getLine(i);
                    if (line != null) {
                        for (Placeholders placeholder : Placeholders.values()) {
                            line = placeholder.replace(line, game);
                        }
                    }
                    sign.setLine(i, line == null ?
                            "" : Messages.translate(line));
                }
                // Writes the edited state back to the block, passing force as true.
                sign.update(true);
            }
        }
    }

    public void updateAllSigns() {
        for (Game game : ((Main) plugin).getGameManager().getGames())
            updateSigns(game);
    }

    @Override
    public void load() {
        super.load();
        for (String state : configuration
                .getConfigurationSection("layout").getKeys(false)) {
            try {
                GameState gameState = GameState.valueOf(state.toUpperCase());
                SignLayout layout = new SignLayout();
                List<String> lines =
                        configuration.getStringList("layout." + state);
                layout.addLines(lines);

                gameState.setSignLayout(layout);
            } catch (IllegalArgumentException ex) {
                plugin.getLogger().severe("Unknown state found on config: " +
                        state);
            }
        }

        // The indexes are cleared before reading, so a reload does not keep signs that were
        // removed from the file.
        LOC_TO_GAME.clear();
        GAME_TO_LOCS.clear();
        if (configuration.isConfigurationSection("signs")) {
            for (String arena : configuration
                    .getConfigurationSection("signs")
                    .getKeys(false)) {
                List<String> list = configuration.getStringList("signs." + arena);

                for (String s : list) {
                    Location location = LocationUtils.deserialize(s);

                    LOC_TO_GAME.put(location, arena);
                    GAME_TO_LOCS.put(arena, location);
                }
            }
        }

        // The count is the number of distinct sign locations, because locations are map keys.
        plugin.getLogger().info(String.format(
                "Loaded %d signs from configuration!",
                LOC_TO_GAME.size()
        ));
    }
}
