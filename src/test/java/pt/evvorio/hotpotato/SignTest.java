/*
 * Exercises the arena signs and the settings menu through console lines. Join signs are written
 * from the layout in signs.yml and then follow the game's state. Leaderboard signs are checked
 * before they are kept. Menu clicks change arena values within fixed bounds and save them straight
 * to games.yml. Each stored sign is tied to its block location, so breaking the block removes the
 * sign from the file.
 */
package pt.evvorio.hotpotato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.junit.Test;

import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameState;
import pt.evvorio.hotpotato.game.Placeholders;

public class SignTest extends PluginTest {

    private Material type(int x, int y, int z) {
        return server.getWorld().getBlockAt(x, y, z).getType();
    }

    @Test
    public void settingsMenuChangesEachValueWithinItsBounds() {
        Game game = arena("a", 2, 3);
        // The join sign is placed first so that a menu change can be seen reaching it.
        run("sign alice 5 65 5 DOWN [HotPotato]|join|a|", "as alice hp edit a");
        Inventory menu = alice.getOpenInventory();
        assertEquals(Arrays.asList("Game Settings - a", 45), Arrays.asList(menu.getTitle(), menu.getSize()));

        // 47 is slot 11 of alice's own inventory, under the menu's plus for the maximum
        run("menu alice 11", "menu alice 47");
        // Only the menu click counts, so the maximum goes from 3 to 4 and not to 5, and the join
        // sign shows 4 at once.
        assertEquals("Maximum Players: 4", ChatColor.stripColor(menu.getItem(20).getItemMeta().getDisplayName()));
        assertEquals("0/4", lines(5, 65, 5).get(2));

        // Each value is set to its floor here, so the clicks on 28 to 33 must leave them all
        // unchanged.
        game.setMaximumPlayers(2);
        game.setStartTimer(0);
        game.setGraceTimer(0);
        game.setExplodeTimer(10);
        game.setRestartTimer(0);
        run("menu alice 28", "menu alice 29", "menu alice 30", "menu alice 31", "menu alice 32", "menu alice 33");
        assertEquals(Arrays.asList(2, 2, 0, 0, 10, 0), Arrays.asList(game.getMinimumPlayers(), game.getMaximumPlayers(),
                game.getStartTimer(), game.getGraceTimer(), game.getExplodeTimer(), game.getRestartTimer()));
        // Only the minimum's plus and four timer pluses are pressed, yet the maximum ends at 4,
        // because raising the minimum to 3 also carries the maximum.
        run("menu alice 10", "menu alice 12", "menu alice 13", "menu alice 14", "menu alice 15");
        // The values are read from the file, so every click has already been saved.
        YamlConfiguration games = yaml("games.yml");
        assertEquals(Arrays.asList(3, 4, 1, 1, 11, 1), Arrays.asList(games.getInt("games.a.min"),
                games.getInt("games.a.max"), games.getInt("games.a.startTimer"), games.getInt("games.a.graceTimer"),
                games.getInt("games.a.explodeTimer"), games.getInt("games.a.restartTimer")));
        assertEquals("Explode Timer: 11", ChatColor.stripColor(menu.getItem(23).getItemMeta().getDisplayName()));
    }

    @Test
    public void joinSignsAreWrittenStoredAndFollowTheGame() {
        arena("a", 2, 3);
        // The first line matches in any case, here "[hotpotato]".
        run("connect carol", "connect admin op", "sign alice 5 65 5 DOWN [hotpotato]|join|a|");
        assertEquals("[HotPotato] Sign added!", last(alice.getMessages()));
        // The sign is rewritten from the layout: its status, the arena, the players against the
        // maximum, and the state text.
        assertEquals(Arrays.asList("[Join]", "a", "0/3", "Waiting"), lines(5, 65, 5));
        // The sign is stored as world and coordinates only, without the two angles kept for arena
        // locations.
        assertEquals(Arrays.asList("world;5.0;65.0;5.0"), yaml("signs.yml").getStringList("signs.a"));

        // Clicking the sign joins bob. With alice the minimum of 2 is met, and one tick later the
        // sign shows the 90-second countdown.
        run("click bob 5 65 5", "as alice hp join a", "tick 1");
        assertEquals(GameState.STARTING, plugin.getGameManager().getGame("a").getState());
        assertEquals(Arrays.asList("[Join]", "a", "2/3", "Starting in 90"), lines(5, 65, 5));
        // 2220 ticks cover the 90-second countdown and the 20-second grace, after which the sign
        // reads Running.
        run("tick 2220");
        assertEquals(Arrays.asList("[Running]", "a", "2/3", "In game"), lines(5, 65, 5));

        run("sign carol 6 65 5 DOWN [HotPotato]|join|a|");
        // Without permission the sign is refused, and its block is left as air.
        assertEquals(Material.AIR, type(6, 65, 5));
        assertEquals("[HotPotato] You do not have permission to do that!", last(player("carol").getMessages()));
        run("sign admin 7 65 5 DOWN [HotPotato]|join|zz|");
        // An unknown arena is refused the same way.
        assertEquals(Material.AIR, type(7, 65, 5));
        assertEquals("[HotPotato] That arena does not exist!", last(player("admin").getMessages()));

        run("break carol 5 65 5");
        // carol cannot break a stored sign.
        assertEquals(Material.SIGN_POST, type(5, 65, 5));
        run("break admin 5 65 5");
        assertEquals(Material.AIR, type(5, 65, 5));
        assertEquals("[HotPotato] Sign removed!", last(player("admin").getMessages()));
        // Removing the only sign also removes the whole signs section.
        assertNull(yaml("signs.yml").get("signs"));
    }

    @Test
    public void aLayoutLineThatIsMissingIsWrittenBlank() throws Exception {
        // The waiting layout has three lines, the second one empty.
        Files.write(data("signs.yml").toPath(), "layout:\n  waiting:\n  - '%arenaname%'\n  - ''\n  - '%players%'\n"
                .getBytes(StandardCharsets.UTF_8));
        arena("a", 2, 3);
        run("hp reload", "sign alice 5 65 5 DOWN [HotPotato]|join|a|");
        // The missing fourth line is written blank. %players% shows the count alone, 0.
        assertEquals(Arrays.asList("a", "", "0", ""), lines(5, 65, 5));
    }

    @Test
    public void theTimerPlaceholderOnlyResolvesWhileStarting() {
        Game game = arena("a", 2, 3);
        // While the game is WAITING, the timer placeholder leaves %timer% untouched and only the
        // arena name resolves.
        assertEquals("%timer% a", Placeholders.ARENA_NAME.replace(Placeholders.STARTING_TIMER.replace("%timer% %arenaname%", game), game));
        game.setState(GameState.STARTING);
        // getPlaceholder finds the token given in upper case, and once the state is STARTING the
        // timer resolves, here to 0.
        assertEquals("0", Placeholders.getPlaceholder("%TIMER%").replace("%timer%", game));
    }

    @Test
    public void leaderboardSignsAreStoredCheckedAndRemoved() {
        run("connect alice op", "sign alice 1 65 1 NORTH [HotPotato]|top|coins|1");
        assertEquals("[HotPotato] Sign added!", last(player("alice").getMessages()));
        // A top sign is stored as place:location under its type.
        assertEquals(Arrays.asList("1:world;1.0;65.0;1.0"), yaml("leaderboards.yml").getStringList("signs.coins"));

        run("sign alice 2 65 1 NORTH [HotPotato]|top|gold|1");
        // The type on the third line must be known.
        assertEquals("[HotPotato] That leaderboard type does not exist!", last(player("alice").getMessages()));
        run("sign alice 3 65 1 NORTH [HotPotato]|top|wins|first");
        // The fourth line must hold a number.
        assertEquals("[HotPotato] You must write the place on the fourth line!", last(player("alice").getMessages()));
        run("sign alice 4 65 1 NORTH [HotPotato]|top|wins|-3");
        // That number must be at least 1.
        assertEquals("[HotPotato] -3 must be over 0!", last(player("alice").getMessages()));
        // Every refused sign is removed from the world.
        assertEquals(Arrays.asList(Material.AIR, Material.AIR, Material.AIR), Arrays.asList(type(2, 65, 1),
                type(3, 65, 1), type(4, 65, 1)));

        run("break alice 1 65 1");
        assertEquals("[HotPotato] Sign removed!", last(player("alice").getMessages()));
        assertNull(yaml("leaderboards.yml").get("signs"));
        // The manager forgets the sign as well as the file.
        assertNull(plugin.getLeaderboardManager().getSign(server.getWorld().getBlockAt(1, 65, 1).getLocation()));
    }
}
