/*
 * Drives the /hp command with console lines against the loaded plugin. The checks cover the
 * replies, what lands in games.yml and config.yml, and the games the manager holds. Several tests
 * reload the plugin and compare afterwards, to prove that stored values read back the same.
 */
package pt.evvorio.hotpotato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

import pt.evvorio.hotpotato.commands.CommandHotPotato;
import pt.evvorio.hotpotato.game.Game;

public class CommandTest extends PluginTest {

    @Test
    public void helpListsWhatTheSenderMayUseAndRoutingAnswers() {
        // bob is not op, so a bare "hp" lists only the three commands he may use. alice is op and
        // gets 15 lines, the same count of entries that commandListForThePluginPage finds.
        run("connect alice op", "connect bob", "as bob hp");
        assertEquals(Arrays.asList("/hp join <arena> - Joins a arena", "/hp leave - Leaves your current arena",
                "/hp stats - Shows some of your statistics"), player("bob").getMessages());
        run("as alice hp help");
        assertEquals(15, player("alice").getMessages().size());

        run("as bob hp dance");
        assertEquals("[HotPotato] Unknown command, type /hp help.", last(player("bob").getMessages()));
        run("as bob hp create x");
        assertEquals("[HotPotato] You do not have permission to do that!", last(player("bob").getMessages()));
        // A refused create must leave no arena behind.
        assertNull(plugin.getGameManager().getGame("x"));
        // A line without "as" comes from the console, which join refuses. "hotpotato LIST" shows
        // that the alias works and that a subcommand matches in upper case.
        run("hp join x");
        assertEquals("[HotPotato] Only players can use this command!", lastConsole());
        run("hotpotato LIST");
        assertEquals("[HotPotato] There are no arenas.", lastConsole());
    }

    @Test
    public void createStoresTheArenaAndChecksItsArguments() {
        run("hp create a 3 5");
        assertEquals("[HotPotato] Arena a created!", lastConsole());
        YamlConfiguration games = yaml("games.yml");
        // The command sets only min and max. The four timers are written as 90, 20, 20 and 10.
        assertEquals(Arrays.asList(3, 5, 90, 20, 20, 10), Arrays.asList(games.getInt("games.a.min"),
                games.getInt("games.a.max"), games.getInt("games.a.startTimer"), games.getInt("games.a.graceTimer"),
                games.getInt("games.a.explodeTimer"), games.getInt("games.a.restartTimer")));

        run("hp create a");
        assertEquals("[HotPotato] That arena already exists!", lastConsole());
        run("hp create b x");
        assertEquals("[HotPotato] x is not a number!", lastConsole());
        // Both bounds must be over 1. "create b 1" fails on the min, "create b 2 0" fails on the
        // max, and each message names the value it rejected.
        run("hp create b 1");
        assertEquals("[HotPotato] 1 must be over 1!", lastConsole());
        run("hp create b 2 0");
        assertEquals("[HotPotato] 0 must be over 1!", lastConsole());
        run("hp create");
        assertEquals("[HotPotato] Usage: /hotpotato create <arena> [min] [max]", lastConsole());
        assertNull(plugin.getGameManager().getGame("b"));

        // With no numbers, create falls back to 4 and 12.
        run("hp create c");
        Game game = plugin.getGameManager().getGame("c");
        assertEquals(Arrays.asList(4, 12), Arrays.asList(game.getMinimumPlayers(), game.getMaximumPlayers()));
    }

    @Test
    public void deleteRemovesTheArenaAndTheFileWithTheLastOne() {
        // remove and delete both take an arena out. Only b remains in the file afterwards.
        run("connect alice op", "hp create a 2 2", "hp create b 2 2", "as alice hp remove a");
        assertEquals("[HotPotato] Arena a removed!", last(player("alice").getMessages()));
        assertNull(plugin.getGameManager().getGame("a"));
        assertNull(yaml("games.yml").get("games.a"));
        assertEquals(2, yaml("games.yml").getInt("games.b.min"));

        run("as alice hp delete b");
        // Deleting the last arena removes games.yml itself instead of leaving it empty.
        assertFalse(data("games.yml").exists());
        // A later create writes the file again, and reload reads back just that one arena.
        run("hp create c 2 2", "hp reload", "hp list");
        assertEquals("c (2/2)", lastConsole());
        assertEquals(1, plugin.getGameManager().getGames().size());

        run("as alice hp delete zz");
        assertEquals("[HotPotato] That arena does not exist!", last(player("alice").getMessages()));
    }

    @Test
    public void setupLocationsAreStoredEchoedAndKeptOverReload() {
        arena("a", 2, 3);
        run("tp alice 5 70 -5.25", "as alice hp setspectate a");
        // The echo keeps -5.25, so coordinates are stored as doubles and not snapped to blocks.
        assertEquals("[HotPotato] Spectate spawn of a defined at 5.0 70.0 -5.25.", last(alice.getMessages()));
        assertTrue(alice.getMessages().contains("[HotPotato] Spawn added to a at 20.0 64.0 0.0."));
        assertTrue(alice.getMessages().contains("[HotPotato] Lobby of a defined at 0.0 64.0 0.0."));
        // The world name comes first, then the coordinates and the two view angles, all joined by
        // semicolons.
        assertEquals("world;0.0;64.0;0.0;0.0;0.0", yaml("games.yml").getString("games.a.lobby"));

        run("hp reload");
        Game game = plugin.getGameManager().getGame("a");
        // After the reload the game is rebuilt from games.yml. Equality with fresh Locations
        // proves the strings parse back, and the spawns keep the order in which they were added.
        assertEquals(new Location(server.getWorld(), 0, 64, 0), game.getLobbyLocation());
        assertEquals(new Location(server.getWorld(), 5, 70, -5.25), game.getSpectateLocation());
        assertEquals(Arrays.asList(new Location(server.getWorld(), 10, 64, 0),
                new Location(server.getWorld(), 20, 64, 0)), game.getSpawns());
    }

    @Test
    public void mainLobbyIsWhereLeavingPlayersGoElseBack() {
        arena("a", 3, 3);
        run("as alice hp setmainlobby");
        // alice stands at 30 64 30, where arena() left her, so that point becomes the main lobby.
        assertEquals("[HotPotato] Main lobby defined at 30.0 64.0 30.0.", last(alice.getMessages()));
        assertEquals("world;30.0;64.0;30.0;0.0;0.0", yaml("config.yml").getString("main-lobby.location"));
        run("tp bob 7 64 7", "as bob hp join a", "as bob hp leave");
        // While a main lobby is set, leaving sends bob there and not back to 7 64 7.
        assertEquals(new Location(server.getWorld(), 30, 64, 30), bob.getLocation());

        run("as alice hp unsetmainlobby");
        assertEquals("[HotPotato] Main lobby removed.", last(alice.getMessages()));
        assertNull(yaml("config.yml").get("main-lobby.location"));
        run("tp bob 7 64 7", "as bob hp join a", "as bob hp leave");
        // Once the lobby is unset, bob returns to where he stood when he joined.
        assertEquals(new Location(server.getWorld(), 7, 64, 7), bob.getLocation());
    }

    @Test
    public void listShowsEachArenaOrSaysThereAreNone() {
        run("hp list");
        assertEquals("[HotPotato] There are no arenas.", lastConsole());
        run("hp create a 2 8", "hp list");
        // Each arena is shown as name (min/max), here 2 and 8.
        assertEquals("a (2/8)", lastConsole());
    }

    @Test
    public void commandListForThePluginPage() {
        // main prints the list as forum markup to standard output, which startServer redirects
        // into the buffer that output() reads.
        CommandHotPotato.main(new String[0]);
        String[] lines = output().split("\n");
        int count = 0;
        for (String line : lines) {
            // Only lines that open a command entry are counted, so other lines of the page cannot
            // change the total.
            count += line.startsWith("[B]/hp ") ? 1 : 0;
        }
        assertEquals(15, count);
        assertTrue(output().contains("[B]/hp create <arena> [min] [max] - [/B]Creates a new arena. [I](hotpotato.admin)[/I]"));
        assertTrue(output().contains("[B]/hp join <arena> - [/B]Joins a arena. [I](hotpotato.user)[/I]"));
    }
}
