/*
 * Drives whole rounds against a MySQL table and reads the stored rows back over JDBC. This checks
 * when statistics are loaded, counted and saved. insert seeds a row and rows reads a player's rows
 * as text, both keyed by the offline UUID that uuid derives. sum builds the expected text from a
 * base row plus deltas. round gives a game already in play. The tests also cover leaderboard
 * signs, reload and disable, a failing load, the shared connection, the API's events and votes,
 * and a bad port.
 */
package pt.evvorio.hotpotato;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.SkullType;
import org.bukkit.block.Skull;
import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.Test;

import pt.evvorio.hotpotato.events.GameEvent;
import pt.evvorio.hotpotato.events.GameJoinEvent;
import pt.evvorio.hotpotato.events.GameLeaveEvent;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameState;
import pt.evvorio.hotpotato.libs.bootstrap.mysql.SQLConnection;
import pt.evvorio.hotpotato.user.User;

public class StatsTest extends PluginTest {
    private static final String P = "[HotPotato] ";

    @Override
    protected void prepare() throws Exception {
        // Points the plugin's statistics at MySQL on port 3306;
        // wrongPortWarnsAndDisablesStatistics uses port 1 instead to see the connection fail.
        enableMysql(3306);
    }

    private static UUID uuid(String name) {
        // Name-based UUID of "OfflinePlayer:" plus the name, the offline-mode scheme, so rows
        // written here match those the plugin saves for the same player.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a row: coins, deaths, hits, wins, games. */
    private static void insert(String name, int... values) throws SQLException {
        try (Connection c = DriverManager.getConnection(DATABASE, "root", null);
             PreparedStatement s = c.prepareStatement("INSERT INTO potato_users "
                     + "(uuid,name,coins,deaths,hits,wins,games) VALUES (?,?,?,?,?,?,?)")) {
            s.setString(1, uuid(name).toString());
            s.setString(2, name);
            // values needs at least five ints in column order; they go to parameters 3 to 7 after
            // uuid and name, so insert("bob", 5, 1, 2, 3, 4) stores coins 5, deaths 1, hits 2,
            // wins 3, games 4.
            for (int i = 0; i < 5; i++) {
                s.setInt(i + 3, values[i]);
            }
            s.executeUpdate();
        }
    }

    /** The player's rows as "coins deaths hits wins games". */
    private static List<String> rows(String name) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(DATABASE, "root", null);
             PreparedStatement s = c.prepareStatement("SELECT * FROM potato_users WHERE uuid=? AND name=?")) {
            s.setString(1, uuid(name).toString());
            s.setString(2, name);
            try (ResultSet rs = s.executeQuery()) {
                while (rs.next()) {
                    rows.add(rs.getInt("coins") + " " + rs.getInt("deaths") + " " + rs.getInt("hits") + " "
                            + rs.getInt("wins") + " " + rs.getInt("games"));
                }
            }
        }
        return rows;
    }

    private static String sum(int[] base, int... delta) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // Adds element by element and joins with spaces in rows' order, e.g. base {5,1,2,3,4}
            // with delta 13,0,1,1,1 gives "18 1 3 4 5".
            out.append(i == 0 ? "" : " ").append(base[i] + delta[i]);
        }
        return out.toString();
    }

    private Skull skull(int x, int y, int z) {
        return (Skull) server.getWorld().getBlockAt(x, y, z).getState();
    }

    private static List<String> tail(CraftPlayer player, int n) {
        List<String> all = player.getMessages();
        // The last n messages, or all of them when fewer were sent; the result is a view on the
        // player's list.
        return all.subList(Math.max(0, all.size() - n), all.size());
    }

    /** Arena a with alice and bob in it (stats loaded; the second join starts the countdown), moved on to play. */
    private Game round() {
        Game game = arena("a", 2, 3);
        // The first "hp start" ends the countdown into the grace period and the second ends grace,
        // which the INGAME check confirms.
        run("tick 1", "as alice hp join a", "as bob hp join a", "hp start a", "hp start a");
        assertEquals(GameState.INGAME, game.getState());
        return game;
    }

    @Test
    public void statsLoadOnJoinAreCountedInARoundAndSavedOnQuit() throws Exception {
        assertEquals(0, rows("bob").size());
        int[] base = {5, 1, 2, 3, 4};
        insert("bob", base);
        Game game = arena("a", 2, 3);
        run("tick 1", "as bob hp stats");
        // The stats command prints games before wins, not in column order.
        assertEquals(asList(P + "Coins: 5", P + "Deaths: 1", P + "Hits: 2", P + "Games: 4", P + "Wins: 3"),
                tail(bob, 5));
        // the joins start the countdown; a hit during grace counts nothing
        run("as alice hp join a", "as bob hp join a", "hp start a", "hit alice bob", "hp start a");
        // The potato holder is read from the game rather than assumed, and other is whichever of
        // the two players remains.
        CraftPlayer holder = server.getPlayer(game.getPotato()), other = holder == alice ? bob : alice;
        String h = holder.getName(), o = other.getName();
        // other hits without the potato, holder passes it; other then explodes and holder wins
        run("hit " + o + " " + h, "hit " + h + " " + o, "tick 700");
        // The 700 ticks must cover the explosion and the end of the round, which is back at
        // WAITING.
        assertEquals(GameState.WAITING, game.getState());
        // Stats are written on quit; the extra tick lets that save run before the rows are read.
        run("quit alice", "quit bob", "tick 1");
        int[] none = new int[5];
        // Only bob had a seeded row, so alice's expected row starts from zeros; the holder gains
        // 13 coins, 1 hit, 1 win and 1 game.
        assertEquals(asList(sum(holder == bob ? base : none, 13, 0, 1, 1, 1)), rows(h));
        // The player who exploded gains 2 coins, 1 death, 1 hit and 1 game, but no win.
        assertEquals(asList(sum(other == bob ? base : none, 2, 1, 1, 0, 1)), rows(o));
    }

    @Test
    public void holderQuittingMidRoundCountsAsExplodingAndTheOtherWins() throws Exception {
        Game game = round();
        CraftPlayer holder = server.getPlayer(game.getPotato()), other = holder == alice ? bob : alice;
        run("quit " + holder.getName(), "tick 1");
        // A holder who quits mid-round is saved with a death and a game, as if exploding, plus 2
        // coins.
        assertEquals(asList("2 1 0 0 1"), rows(holder.getName()));
        assertEquals(GameState.RESTARTING, game.getState());
        // The remaining player is still online, so the win and 12 coins are read through the API,
        // not from the table.
        assertEquals(12, PotatoAPI.getInstance().getStats(other).getCoins());
        assertEquals(1, PotatoAPI.getInstance().getStats(other).getWins());
    }

    @Test
    public void leaderboardSignShowsPlaceNameAndAmountAndSetsSkull() throws Exception {
        insert("alice", 50, 0, 0, 0, 0);
        insert("bob", 20, 0, 0, 0, 0);
        // Each sign stands one block south of a skull that sits on stone; the 45 ticks give the
        // leaderboard time to update.
        run("connect alice op", "block 5 64 4 STONE", "block 5 65 4 SKULL",
                "sign alice 5 64 5 NORTH [HotPotato]|top|coins|1", "block 7 64 4 STONE", "block 7 65 4 SKULL",
                "sign alice 7 64 5 NORTH [HotPotato]|top|coins|3", "tick 45");
        // The sign reads place and stat, name, amount and an empty line; the skull above turns
        // into the leader's player head.
        assertEquals(asList("#1 Coins", "alice", "50", ""), lines(5, 64, 5));
        assertEquals("alice", skull(5, 65, 4).getOwner());
        assertEquals(SkullType.PLAYER, skull(5, 65, 4).getSkullType());
        // Place 3 is past the two stored rows, so the sign shows dashes and 0 and its skull gets
        // no owner.
        assertEquals(asList("#3 Coins", "------", "0", ""), lines(7, 64, 5));
        assertNull(skull(7, 65, 4).getOwner());
    }

    @Test
    public void reloadStopsTheGameAndSavesStats() throws Exception {
        Game game = round();
        run("as alice hp reload");
        assertTrue(bob.getMessages().contains(P + "The game was stopped by a reload."));
        assertTrue(last(alice.getMessages()), last(alice.getMessages()).matches("\\Q" + P + "\\EReloaded in \\d+ ms!"));
        // Reload empties the game, unloads alice's user and moves her out, before any of the row
        // checks.
        assertTrue(game.getPlayers().isEmpty());
        assertEquals(GameState.WAITING, game.getState());
        assertNull(plugin.getUserManager().getUser(alice.getUniqueId()));
        assertEquals(30, alice.getLocation().getBlockX());
        // Both rows hold only the 2 coins from the interrupted round, with no death, win or game
        // counted.
        assertEquals(asList("2 0 0 0 0"), rows("alice"));
        assertEquals(asList("2 0 0 0 0"), rows("bob"));
        run("as bob hp stats");
        // Bob's user was unloaded by the reload, so his stats come back from the stored row.
        assertEquals(P + "Coins: 2", tail(bob, 5).get(0));
    }

    @Test
    public void statsThatFailToLoadLeaveTheStoredRow() throws Exception {
        insert("bob", 50, 1, 2, 3, 4);
        run("connect bob", "tick 1");
        // the bulk load of a reload, then the load on joining, fail on the missing column
        sql("ALTER TABLE potato_users DROP COLUMN games");
        run("hp reload");
        // The column is back before the quit, so a save could succeed; the unchanged row shows a
        // user whose load failed is not written over.
        sql("ALTER TABLE potato_users ADD COLUMN games int(11) NOT NULL DEFAULT 4");
        run("quit bob", "tick 1");
        assertEquals(asList("50 1 2 3 4"), rows("bob"));
        // The second half repeats this with only the load on connecting failing.
        sql("ALTER TABLE potato_users DROP COLUMN games");
        run("connect bob", "tick 1");
        sql("ALTER TABLE potato_users ADD COLUMN games int(11) NOT NULL DEFAULT 4");
        run("quit bob", "tick 1");
        assertEquals(asList("50 1 2 3 4"), rows("bob"));
    }

    @Test
    public void sharedConnectionStaysOpenAndCommitsAfterEachUse() throws Exception {
        Game game = round();
        SQLConnection handler = plugin.getConfigManager().getConnection();
        // Uses the shared connection both through a consumer and through a function that returns
        // it; the quit's save must still reach the table afterwards.
        handler.getConnection(c -> { });
        handler.getConnection(c -> c);
        // An export of everyone online in mid-round must not spoil the holder's later row, which
        // still reads as one loss.
        plugin.getUserManager().exportOnlineStats();
        CraftPlayer holder = server.getPlayer(game.getPotato());
        run("quit " + holder.getName(), "tick 1");
        assertEquals(asList("2 1 0 0 1"), rows(holder.getName()));
    }

    @Test
    public void disableStopsGamesSavesStatsAndClosesTheConnection() throws Exception {
        Game game = round();
        CraftPlayer holder = server.getPlayer(game.getPotato());
        server.stop();
        assertTrue(game.getPlayers().isEmpty());
        assertEquals(GameState.WAITING, game.getState());
        // The holder's helmet slot is emptied when the game stops on disable.
        assertNull(holder.getInventory().getHelmet());
        assertEquals(30, alice.getLocation().getBlockX());
        assertEquals(asList("2 0 0 0 0"), rows("alice"));
        assertEquals(asList("2 0 0 0 0"), rows("bob"));
        // Disabling the plugin closes the shared connection.
        assertTrue(plugin.getConfigManager().getConnection().getConnection().isClosed());
    }

    public static class Events implements Listener {
        /**
         * Records join and leave events in the order they fire, so the test can check both the
         * order and the objects carried.
         */
        final List<GameEvent> seen = new ArrayList<>();

        @EventHandler
        public void join(GameJoinEvent event) {
            seen.add(event);
        }

        @EventHandler
        public void leave(GameLeaveEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void apiGivesStatsGameEventsAndTheVotedGame() throws Exception {
        insert("bob", 7, 0, 0, 0, 0);
        Game a = arena("a", 2, 3);
        Events events = new Events();
        server.getPluginManager().registerEvents(events, plugin);
        run("tick 1", "as bob hp join a");
        assertEquals(7, PotatoAPI.getInstance().getStats(bob).getCoins());
        User user = plugin.getUserManager().getUser(bob.getUniqueId());
        run("as bob hp leave");
        assertEquals(2, events.seen.size());
        GameJoinEvent join = (GameJoinEvent) events.seen.get(0);
        GameLeaveEvent leave = (GameLeaveEvent) events.seen.get(1);
        assertSame(a, join.getGame());
        // The events carry the same User object the manager holds, not copies.
        assertSame(user, join.getUser());
        assertSame(bob, join.getPlayer());
        assertSame(a, leave.getGame());
        assertSame(user, leave.getUser());
        assertSame(bob, leave.getPlayer());
        run("hp create b 2 3", "hp create c 2 3");
        a.setVotes(1);
        plugin.getGameManager().getGame("b").setVotes(3);
        plugin.getGameManager().getGame("c").setVotes(2);
        // The voted game is the one with the most votes: b with 3, ahead of c with 2 and a with 1.
        assertSame(plugin.getGameManager().getGame("b"), plugin.getBungeeManager().getVotedGame());
    }

    @Test
    public void wrongPortWarnsAndDisablesStatistics() throws Exception {
        server.stop();
        enableMysql(1);
        // Only log output written after this point is searched, so the warning must come from the
        // reload on port 1.
        int from = output().length();
        // A new server loads the plugin again with the bad port; the old one was stopped first.
        server = new CraftServer(folder.getRoot());
        plugin = (Main) server.loadPlugin(getClass().getClassLoader());
        assertTrue(output().substring(from).contains("Could not connect to mysql database"));
        run("connect alice", "tick 1", "as alice hp stats");
        assertEquals(P + "Statistics are disabled in this server!", last(player("alice").getMessages()));
    }
}
