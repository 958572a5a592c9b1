/*
 * Plays arenas through their phases with console lines and simulated ticks, checking player state,
 * messages and the game state along the way. Each test builds an arena with PluginTest.arena,
 * joins players, and then advances time in tick counts chosen to land just past or just short of a
 * timer at 20 ticks a second. holder finds whoever carries the potato. count tallies messages by
 * their ending, so a test can prove that an announcement was made exactly once.
 */
package pt.evvorio.hotpotato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameState;

public class GameTest extends PluginTest {

    /**
     * Maps the game's potato holder back to the connected player.
     */
    private CraftPlayer holder(Game game) {
        return server.getPlayer(game.getPotato());
    }

    private Location at(double x, double y, double z) {
        return new Location(server.getWorld(), x, y, z);
    }

    /**
     * Counts the messages that end with END. A count of 1 shows the round was not ended twice by
     * two paths.
     */
    private static int count(List<String> messages, String end) {
        int count = 0;
        for (String message : messages) {
            count += message.endsWith(end) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void joinSendsToTheLobbyWithOnlyTheLeaveItem() {
        arena("a", 3, 3);
        // The stone in slot 2 must vanish on join, which proves the inventory is cleared, while
        // slot 8 receives the leave item.
        alice.getInventory().setItem(2, new ItemStack(Material.STONE));
        run("as alice hp join a", "as bob hp join a");
        assertEquals(at(0, 64, 0), alice.getLocation());
        assertNull(alice.getInventory().getItem(2));
        assertEquals(plugin.getConfigManager().getLeaveItem().getItem(), alice.getInventory().getItem(8));
        // Each join is broadcast to those already in the arena, so alice's last two lines show
        // both joins counted against the maximum of 3.
        assertEquals(Arrays.asList("[HotPotato] alice joined (1/3)", "[HotPotato] bob joined (2/3)"),
                alice.getMessages().subList(alice.getMessages().size() - 2, alice.getMessages().size()));
    }

    @Test
    public void joinRefusals() {
        arena("a", 2, 2);
        run("as alice hp join zz");
        assertEquals("[HotPotato] That arena does not exist!", last(alice.getMessages()));
        // b exists but has no lobby or spawns, so it is not set up.
        run("hp create b 2 2", "as alice hp join b");
        assertEquals("[HotPotato] That arena is not set up yet!", last(alice.getMessages()));
        run("as alice hp join a", "as alice hp join a");
        assertEquals("[HotPotato] You are already in a game!", last(alice.getMessages()));
        // The maximum is 2, so carol is the one refused.
        run("connect carol", "as bob hp join a", "as carol hp join a");
        assertEquals("[HotPotato] The game is full!", last(player("carol").getMessages()));
        // The game is both full and started, yet the started message wins, so the state check
        // comes before the count check.
        run("hp start a", "as carol hp join a");
        assertEquals("[HotPotato] The game has already started!", last(player("carol").getMessages()));
        assertEquals(2, plugin.getGameManager().getGame("a").getPlayers().size());
    }

    @Test
    public void leaveRestoresThePlayer() {
        Game game = arena("a", 3, 3);
        // Every piece of state set here (item, helmet, level, flight and a potion effect) must
        // come back after leaving.
        alice.getInventory().setItem(2, new ItemStack(Material.STONE));
        alice.getInventory().setHelmet(new ItemStack(Material.LEATHER_HELMET));
        alice.setLevel(7);
        alice.setAllowFlight(true);
        alice.setFlying(true);
        alice.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 1), true);
        run("as alice hp join a");
        assertEquals(GameMode.ADVENTURE, alice.getGameMode());
        // Using the item in slot 8 leaves the game just as /hp leave does.
        run("slot alice 8", "use alice");
        assertTrue(game.getPlayers().isEmpty());
        // No main lobby is set, so she returns to 30 64 30, where she stood before joining.
        assertEquals(at(30, 64, 30), alice.getLocation());
        assertEquals(new ItemStack(Material.STONE), alice.getInventory().getItem(2));
        assertEquals(new ItemStack(Material.LEATHER_HELMET), alice.getInventory().getHelmet());
        // SURVIVAL is the mode she had before the game switched her to ADVENTURE, and amplifier 1
        // is the speed effect put back.
        assertEquals(Arrays.asList(7, GameMode.SURVIVAL, true, 1), Arrays.asList(alice.getLevel(), alice.getGameMode(),
                alice.isFlying(), alice.getActivePotionEffects().iterator().next().getAmplifier()));

        run("as alice hp leave");
        assertEquals("[HotPotato] You are not in a game!", last(alice.getMessages()));
        // Quitting counts as leaving, and bob's user record is dropped entirely.
        run("as bob hp join a", "quit bob");
        assertTrue(game.getPlayers().isEmpty());
        assertNull(plugin.getUserManager().getUser(bob.getUniqueId()));
    }

    @Test
    public void aWholeRound() {
        Game game = arena("a", 3, 3);
        // The countdown lasts 90 seconds, or 1800 ticks, so 1790 ticks stops 10 ticks short and
        // leaves the last second pending.
        run("connect carol", "as alice hp join a", "as bob hp join a", "as carol hp join a", "tick 1790");
        List<String> announced = Lists.newArrayList();
        for (String message : alice.getMessages()) {
            if (message.startsWith("[HotPotato] The game starts in")) {
                // Stripping everything but digits reduces each announcement to its seconds.
                announced.add(message.replaceAll("\\D", ""));
            }
        }
        // Announcements fall at 90, 60, 30 and 15, then every second from 10 down.
        assertEquals(Arrays.asList("90", "60", "30", "15", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1"), announced);
        // The experience level mirrors the seconds left, 1 here.
        assertEquals(1, alice.getLevel());
        // Ten sounds, one for each of the last ten seconds, the first of them a click.
        assertEquals(10, alice.getSounds().size());
        assertEquals(Sound.CLICK, alice.getSounds().get(0));

        run("tick 20");
        assertEquals(GameState.GRACE, game.getState());
        // There are three players but only two spawns, so a spawn is reused and the set holds just
        // those two points.
        assertEquals(Sets.newHashSet(at(10, 64, 0), at(20, 64, 0)),
                Sets.newHashSet(alice.getLocation(), bob.getLocation(), player("carol").getLocation()));
        assertEquals(4, bob.getActivePotionEffects().iterator().next().getAmplifier());
        assertEquals("[HotPotato] The game started! Grace period begins.", last(bob.getMessages()));

        // The 20-second grace takes 400 ticks, so 420 ticks carry the game past it, and a holder
        // has been picked.
        run("tick 420");
        CraftPlayer first = holder(game);
        assertEquals(plugin.getConfigManager().getPotatoItem().getItem(), first.getInventory().getItem(0));
        // The holder carries the potato item in slot 0 and wears TNT.
        assertEquals(new ItemStack(Material.TNT), first.getInventory().getHelmet());

        // 400 more ticks match the 20-second explode timer. The first holder blows up and becomes
        // a flying spectator, hidden from the next holder, and the potato moves on.
        run("tick 400");
        assertTrue(first.isFlying());
        assertTrue(game.getSpectators().containsKey(first.getUniqueId()));
        CraftPlayer second = holder(game);
        assertNotEquals(first, second);
        assertFalse(second.canSee(first));
        run("hit " + second.getName() + " " + first.getName());
        // The spectator takes no damage from the hit, so health stays 20.
        assertEquals(20.0, first.getHealth(), 0);
        // The server's console output records both the explosion and the firework burst.
        assertTrue(output().contains("[world] explosion at"));
        assertTrue(output().contains("[world] firework burst at"));

        // A second fuse eliminates another player, leaving one, and the game enters RESTARTING.
        run("tick 400");
        assertEquals(GameState.RESTARTING, game.getState());
        CraftPlayer winner = server.getPlayer(game.getPlayers().keySet().iterator().next());
        assertEquals("[HotPotato] " + winner.getName() + " won the game!", last(alice.getMessages()));

        // 220 ticks cover the 10-second restart. After that the arena is back to WAITING and
        // empty, alice is restored, and both players can see each other again.
        run("tick 220");
        assertEquals(GameState.WAITING, game.getState());
        assertTrue(game.getPlayers().isEmpty() && game.getSpectators().isEmpty());
        assertEquals(Arrays.asList(at(30, 64, 30), GameMode.SURVIVAL, false), Arrays.asList(alice.getLocation(),
                alice.getGameMode(), alice.isFlying()));
        assertTrue(first.canSee(second) && second.canSee(first));
    }

    @Test
    public void countdownStopsWhenPlayersDropBelowTheMinimum() {
        Game game = arena("a", 2, 3);
        // Joining alice and bob meets the minimum of 2, so the countdown runs. bob leaving at tick
        // 100 drops the count below it.
        run("as alice hp join a", "as bob hp join a", "tick 100", "as bob hp leave");
        assertEquals(GameState.WAITING, game.getState());
        assertEquals("[HotPotato] Not enough players, the countdown stopped.", last(alice.getMessages()));
        // The level shown for the countdown is reset to 0.
        assertEquals(0, alice.getLevel());
        run("tick 2000");
        // One player alone never restarts the countdown.
        assertEquals(GameState.WAITING, game.getState());
    }

    @Test
    public void theHolderPassesThePotatoByHittingWithIt() {
        Game game = arena("a", 2, 2);
        // The two joins meet the minimum of 2 and start the countdown, so the two starts move the
        // game to GRACE and then to INGAME, where a holder is picked.
        run("as alice hp join a", "as bob hp join a", "hp start a", "hp start a");
        CraftPlayer from = holder(game);
        CraftPlayer to = from == alice ? bob : alice;
        // A hit from the player without the potato changes nothing.
        run("hit " + to.getName() + " " + from.getName());
        assertEquals(from, holder(game));

        run("hit " + from.getName() + " " + to.getName());
        assertEquals(to, holder(game));
        assertEquals("[HotPotato] " + from.getName() + " passed the potato to " + to.getName() + "!",
                last(alice.getMessages()));
        assertNull(from.getInventory().getItem(0));
        assertNull(from.getInventory().getHelmet());
        assertEquals(plugin.getConfigManager().getPotatoItem().getItem(), to.getInventory().getItem(0));
        assertEquals(new ItemStack(Material.TNT), to.getInventory().getHelmet());
        // Passing the potato does no damage.
        assertEquals(20.0, to.getHealth(), 0);

        // The holder switches off slot 0, so the hit is no longer made with the potato and does
        // not pass it.
        run("slot " + to.getName() + " 1", "hit " + to.getName() + " " + from.getName());
        assertEquals(to, holder(game));
    }

    @Test
    public void playersInAGameCannotChangeTheWorldOrGetHurt() {
        arena("a", 3, 3);
        // The console places the stone. alice, who is in a game, can neither break it nor keep a
        // sign she places.
        run("as alice hp join a", "block 1 64 1 STONE", "break alice 1 64 1", "sign alice 2 64 2 NORTH x");
        assertEquals(Material.STONE, server.getWorld().getBlockAt(1, 64, 1).getType());
        assertEquals(Material.AIR, server.getWorld().getBlockAt(2, 64, 2).getType());
        PlayerDropItemEvent drop = new PlayerDropItemEvent(alice);
        PlayerPickupItemEvent pickup = new PlayerPickupItemEvent(alice);
        FoodLevelChangeEvent food = new FoodLevelChangeEvent(alice, 5);
        InventoryClickEvent click = new InventoryClickEvent(alice, alice.getInventory(), 8, ClickType.LEFT);
        EntityDamageEvent fall = new EntityDamageEvent(alice, 4);
        // Each event is fired directly, and all five must come back cancelled for a player in a
        // game.
        for (org.bukkit.event.Event event : Arrays.asList(drop, pickup, food, click, fall)) {
            server.getPluginManager().callEvent(event);
        }
        assertTrue(drop.isCancelled() && pickup.isCancelled() && food.isCancelled() && click.isCancelled()
                && fall.isCancelled());
        run("hit bob alice");
        // bob's hit does not hurt alice while she is in the game.
        assertEquals(20.0, alice.getHealth(), 0);

        run("break bob 1 64 1", "hit alice bob");
        assertEquals(Material.AIR, server.getWorld().getBlockAt(1, 64, 1).getType());
        // bob is in no game, so he can break the block, and alice's hit takes him from 20 to 19.
        assertEquals(19.0, bob.getHealth(), 0);
    }

    @Test
    public void startAdvancesOnePhaseACallAndStopEndsAnyPhase() {
        Game game = arena("a", 3, 3);
        // With nobody joined, start refuses.
        run("hp start a");
        assertEquals("[HotPotato] There are not enough players to start!", lastConsole());
        run("as alice hp join a", "as bob hp join a");
        List<GameState> states = Lists.newArrayList();
        for (int i = 0; i < 3; i++) {
            // Two players are below the minimum of 3, so no countdown runs, and each start
            // advances exactly one phase.
            run("as alice hp start");
            states.add(game.getState());
        }
        assertEquals(Arrays.asList(GameState.STARTING, GameState.GRACE, GameState.INGAME), states);
        run("as alice hp start");
        assertEquals("[HotPotato] The game has already started!", last(alice.getMessages()));
        // Without an arena name, start is limited to players.
        run("hp start");
        assertEquals("[HotPotato] Only players can use this command!", lastConsole());

        // stop ends the game from whatever phase it is in, sends everyone out and drops their user
        // records.
        run("as alice hp stop");
        assertEquals("[HotPotato] The game was stopped by an admin.", last(bob.getMessages()));
        assertEquals(GameState.WAITING, game.getState());
        assertNull(plugin.getUserManager().getUser(bob.getUniqueId()));
        run("as alice hp stop");
        assertEquals("[HotPotato] You are not in a game!", last(alice.getMessages()));
    }

    @Test
    public void theRoundEndsOnceWhenASpectatorLeavesWhileRestarting() {
        Game game = arena("a", 3, 3);
        // Two starts reach INGAME, and 401 ticks pass the 20-second fuse, so one player is out and
        // spectating.
        run("connect carol", "as alice hp join a", "as bob hp join a", "as carol hp join a", "hp start a", "hp start a",
                "tick 401");
        CraftPlayer spectator = server.getPlayer(game.getSpectators().keySet().iterator().next());
        // The next explosion leaves one player, and the game enters RESTARTING.
        run("tick 401");
        assertEquals(GameState.RESTARTING, game.getState());
        CraftPlayer winner = server.getPlayer(game.getPlayers().keySet().iterator().next());
        // 100 plus 110 ticks pass the 200-tick restart. The spectator leaving in between must not
        // end the round again, so the winner message appears once.
        run("tick 100", "as " + spectator.getName() + " hp leave", "tick 110");
        assertEquals(1, count(winner.getMessages(), "won the game!"));
        assertEquals(GameState.WAITING, game.getState());
    }

    @Test
    public void theRoundEndsOnceWhenTheHolderQuits() {
        Game game = arena("a", 2, 2);
        run("as alice hp join a", "as bob hp join a", "hp start a", "hp start a");
        CraftPlayer from = holder(game);
        CraftPlayer other = from == alice ? bob : alice;
        // Quitting with the potato counts as exploding. With one player left the other wins, and
        // each message appears once.
        run("quit " + from.getName());
        assertEquals(GameState.RESTARTING, game.getState());
        assertEquals(1, count(other.getMessages(), "won the game!"));
        assertEquals(1, count(other.getMessages(), "exploded!"));
    }

    @Test
    public void storedValuesAreClampedOnLoad() throws Exception {
        // Writes out-of-range values straight into the file. The reload then clamps them: min and
        // max become 2, the timers go to 0, and an explode timer of 3 is raised to 10.
        Files.write(data("games.yml").toPath(), ("games:\n  a:\n    min: 1\n    max: 0\n    startTimer: -5\n"
                + "    graceTimer: -1\n    explodeTimer: 3\n    restartTimer: -2\n").getBytes(StandardCharsets.UTF_8));
        run("hp reload");
        Game game = plugin.getGameManager().getGame("a");
        assertEquals(Arrays.asList(2, 2, 0, 0, 10, 0), Arrays.asList(game.getMinimumPlayers(), game.getMaximumPlayers(),
                game.getStartTimer(), game.getGraceTimer(), game.getExplodeTimer(), game.getRestartTimer()));
    }
}
