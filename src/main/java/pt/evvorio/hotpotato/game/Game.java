/*
 * Runs one hot-potato arena through a round. Players gather in a lobby, a countdown starts at the
 * minimum count, and a grace phase spreads them over the spawns. Then random holders carry the
 * potato until its timer runs out and they explode. The state moves WAITING, STARTING, GRACE,
 * INGAME, RESTARTING, then back to WAITING. Each phase is a one-second repeating Bukkit task that
 * counts the shared timer down and calls the next phase at zero. Membership lives in the players
 * and spectators maps, and every message, sound and visibility change goes through the broadcast
 * helpers.
 */
package pt.evvorio.hotpotato.game;

import static pt.evvorio.hotpotato.config.ConfigManager.DEFAULT_EXPLODE_TIMER;
import static pt.evvorio.hotpotato.config.ConfigManager.DEFAULT_GRACE_TIMER;
import static pt.evvorio.hotpotato.config.ConfigManager.DEFAULT_MAXIMUM_PLAYERS;
import static pt.evvorio.hotpotato.config.ConfigManager.DEFAULT_MINIMUM_PLAYERS;
import static pt.evvorio.hotpotato.config.ConfigManager.DEFAULT_RESTART_TIMER;
import static pt.evvorio.hotpotato.config.ConfigManager.DEFAULT_START_TIMER;
import static pt.evvorio.hotpotato.libs.bootstrap.multiversion.SoundConverter.CLICK;
import static pt.evvorio.hotpotato.messages.Messages.ADDED_X_COINS;
import static pt.evvorio.hotpotato.messages.Messages.ALREADY_INGAME;
import static pt.evvorio.hotpotato.messages.Messages.ARENA_INCORRECTLY_SETUP;
import static pt.evvorio.hotpotato.messages.Messages.GAME_ALREADY_STARTED;
import static pt.evvorio.hotpotato.messages.Messages.GAME_FULL;
import static pt.evvorio.hotpotato.messages.Messages.GAME_STARTED;
import static pt.evvorio.hotpotato.messages.Messages.GAME_STARTS;
import static pt.evvorio.hotpotato.messages.Messages.GRACE_ENDED;
import static pt.evvorio.hotpotato.messages.Messages.GRACE_ENDS;
import static pt.evvorio.hotpotato.messages.Messages.PLAYER_EXPLODED;
import static pt.evvorio.hotpotato.messages.Messages.PLAYER_IS_POTATO;
import static pt.evvorio.hotpotato.messages.Messages.PLAYER_PASSED_POTATO;
import static pt.evvorio.hotpotato.messages.Messages.TIMER_INTERRUPTED;
import static pt.evvorio.hotpotato.messages.Messages.USER_JOINED;
import static pt.evvorio.hotpotato.messages.Messages.USER_LEFT;
import static pt.evvorio.hotpotato.messages.Messages.USER_WON;
import static pt.evvorio.hotpotato.util.FireworkUtil.getBlowupRandomEffect;
import static pt.evvorio.hotpotato.util.FireworkUtil.getRandomEffect;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.config.ConfigManager;
import pt.evvorio.hotpotato.events.GameJoinEvent;
import pt.evvorio.hotpotato.events.GameLeaveEvent;
import pt.evvorio.hotpotato.inventory.InventoryArenaSettings;
import pt.evvorio.hotpotato.libs.bootstrap.firework.FireworkCustom;
import pt.evvorio.hotpotato.libs.bootstrap.inventory.InventoryManager;
import pt.evvorio.hotpotato.libs.bootstrap.multiversion.SpigotVersion;
import pt.evvorio.hotpotato.libs.bootstrap.utils.Callback;
import pt.evvorio.hotpotato.libs.bootstrap.utils.StringUtils;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.signs.SignManager;
import pt.evvorio.hotpotato.user.User;
import pt.evvorio.hotpotato.user.UserManager;
import pt.evvorio.hotpotato.user.stats.UserStats;
import pt.evvorio.hotpotato.versions.IVersion;

/**
 * Games order by name, through compareTo, using case-sensitive String comparison.
 */
public class Game implements Comparable<Game> {
    private final String name;

    private int minimumPlayers = DEFAULT_MINIMUM_PLAYERS;
    private int maximumPlayers = DEFAULT_MAXIMUM_PLAYERS;

    private Location lobbyLocation;
    private Location spectateLocation;
    /**
     * Spawn points handed out round-robin in startGrace; join refuses players while this list is
     * empty.
     */
    private List<Location> spawns = Lists.newArrayList();
    private Random random = new Random();

    private GameState state = GameState.WAITING;
    /**
     * UUID of the current potato holder; explode, leave and the explode countdown all read it.
     */
    private UUID potato;
    private int votes;

    /**
     * Active, still-alive participants; exploded players are moved out of here into spectators by
     * spectate().
     */
    private Map<UUID, User> players = Maps.newHashMap();
    private Map<UUID, User> spectators = Maps.newHashMap();

    /**
     * Single countdown shared by the start, grace, explode and restart tasks; only one of those
     * tasks is meant to be running at a time, because each phase overwrites this value.
     */
    private int timer;

    private int startTimer = DEFAULT_START_TIMER;
    private BukkitTask startTask;

    private int graceTimer = DEFAULT_GRACE_TIMER;
    private BukkitTask graceTask;

    private int explodeTimer = DEFAULT_EXPLODE_TIMER;
    private BukkitTask explodeTask;

    private int restartTimer = DEFAULT_RESTART_TIMER;
    private BukkitTask endTask;

    private InventoryArenaSettings arenaSettings;

    /**
     * Checks are made in order: already in any game (the user manager is global), phase past
     * STARTING, full, then arena setup. The first failing check sends its message and returns.
     * Once accepted, the user is registered in both the local map and the user manager before
     * ingress and the lobby teleport. The join event fires before the minimum-player check, so the
     * countdown starts on the join that reaches the minimum.
     */
    public void join(Player player) {
        Main main = Main.getInstance();
        if (main.getUserManager().getUser(player.getUniqueId()) != null) {
            ALREADY_INGAME.send(player);
            return;
        }
        if (state.getId() > GameState.STARTING.getId()) {
            GAME_ALREADY_STARTED.send(player);
            return;
        }
        if (players.size() >= maximumPlayers) {
            GAME_FULL.send(player);
            return;
        }
        if (lobbyLocation == null || spawns.isEmpty()) {
            ARENA_INCORRECTLY_SETUP.send(player);
            return;
        }
        final UserManager userManager = main.getUserManager();
        final User user = new User(player, this);
        players.put(player.getUniqueId(), user);
        userManager.insertUser(player, user);
        user.ingress(player);
        // Fall distance is reset before teleporting so damage from a fall in progress is not
        // carried into the lobby.
        player.setFallDistance(0);
        player.teleport(lobbyLocation);
        String text = USER_JOINED.getMessage();
        broadcastMessage(StringUtils.replace(text, player.getName(), players.size(), maximumPlayers));
        final SignManager signManager = main.getSignManager();
        signManager.updateSigns(this);
        final GameJoinEvent joinEvent = new GameJoinEvent(this, user, player);
        Bukkit.getPluginManager().callEvent(joinEvent);
        // Only WAITING starts the countdown, so further joins during STARTING don't restart it.
        if (players.size() >= minimumPlayers && state == GameState.WAITING) {
            startTimer();
        }
    }

    /**
     * broadcast controls the lobby leave message; forced, used by stop(), suppresses the message,
     * the countdown interrupt, the explosion and the end check, so mass removal doesn't trigger
     * game logic per player. The phase checks compare GameState ids, treating a higher id as a
     * later phase.
     */
    public void leave(Player player, boolean broadcast, boolean forced) {
        final Main main = Main.getInstance();
        final UserManager userManager = main.getUserManager();
        final User user = userManager.removeUser(player);
        players.remove(player.getUniqueId());
        spectators.remove(player.getUniqueId());
        main.getSignManager().updateSigns(this);
        if (state.getId() <= GameState.STARTING.getId() && broadcast && !forced) {
            String text = USER_LEFT.getMessage();
            broadcastMessage(StringUtils.replace(text, player.getName(), players.size(), maximumPlayers));
        }
        // During the countdown, dropping below the minimum cancels it; for example, with minimum 2
        // and two players, one leaving interrupts the start.
        if (state == GameState.STARTING && !forced) {
            if (players.size() < minimumPlayers) {
                interrupt();
            }
        } else if (state.getId() >= GameState.INGAME.getId()) {
            // Spectators are hidden from others while in game, so visibility is restored both ways
            // between the leaver and every remaining participant.
            broadcast(new Callback<Player>() {
                @Override
                public void call(Player target) throws Exception {
                    if (!player.canSee(target)) {
                        player.showPlayer(target);
                    }
                    if (!target.canSee(player)) {
                        target.showPlayer(player);
                    }
                }
            });
            // The player was already removed from players above, so explode(false) skips
            // spectating and bases its end check on the remaining players.
            if (state == GameState.INGAME
                    && potato != null
                    && potato.equals(player.getUniqueId())
                    && !forced) {
                explode(false);
            }
        }
        final GameLeaveEvent leaveEvent = new GameLeaveEvent(this, user, player);
        Bukkit.getPluginManager().callEvent(leaveEvent);
        // Restore runs after the leave event so listeners still see the player in their game
        // state.
        user.restore(player);
        // From grace until the round has ended, it ends once one or no player is left.
        if (state.getId() >= GameState.GRACE.getId()
                && state != GameState.RESTARTING
                && !forced
                && players.size() <= 1) {
            end();
        }
    }

    /**
     * The task runs immediately and then every 20 ticks (one second). The chat message only
     * appears at the full start time, multiples of 30, 15 and the last ten seconds; with
     * startTimer 60 it shows at 60, 30, 15 and 10 to 1. The XP level mirrors the countdown on
     * every tick. At zero, startGrace is called from inside this task and cancels it.
     */
    public void startTimer() {
        setState(GameState.STARTING);
        timer = startTimer;
        startTask = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
                if (timer == 0) {
                    startGrace();
                    return;
                }
                final String text = GAME_STARTS.getMessage();
                final String output = StringUtils.replace(text, timer);
                final Main main = Main.getInstance();
                final SpigotVersion spigot = main.getSpigot();
                broadcast(new Callback<Player>() {
                    @Override
                    public void call(Player target) throws Exception {
                        if (timer == startTimer
                                || timer % 30 == 0
                                || timer == 15 || timer <= 10) {
                            Messages.send0(target, output);
                        }
                        if (timer <= 10) {
                            target.playSound(target.getLocation(), spigot.getSound(CLICK), 1f, 1f);
                        }
                        target.setLevel(timer);
                    }
                });
                main.getSignManager().updateSigns(Game.this);
                timer--;
            }
        }, 0L, 20L);
    }

    /**
     * Reachable from leave only while STARTING, so startTask is set by then. Only players, not
     * spectators, get the level reset and the message.
     */
    public void interrupt() {
        Main main = Main.getInstance();
        setState(GameState.WAITING);
        startTask.cancel();
        main.getSignManager().updateSigns(this);
        broadcastPlayers(new Callback<Player>() {
            @Override
            public void call(Player player) throws Exception {
                player.setLevel(0);
                TIMER_INTERRUPTED.send(player);
            }
        });
    }

    /**
     * Spawns are assigned round-robin: index wraps to 0 once it reaches the list size. With 3
     * spawns and 5 players they get spawns 0, 1, 2, 0, 1, in HashMap iteration order. Each spawn
     * is stored on the user for later use as a spectate fallback. Game coins are added only when
     * the configured amount is positive and stats are loaded.
     */
    public void startGrace() {
        final Main main = Main.getInstance();
        final ConfigManager configManager = main.getConfigManager();
        final UserManager userManager = main.getUserManager();
        int index = 0;
        for (Map.Entry<UUID, User> entry : players.entrySet()) {
            Player player = Bukkit.getPlayer(entry.getKey());
            if (spawns.size() <= index) {
                index = 0;
            }
            final User user = entry.getValue();
            user.clearInventory(player);
            final Location location = spawns.get(index++);
            player.setLevel(0);
            player.teleport(location);
            // Speed at amplifier 4 for Integer.MAX_VALUE ticks lasts the whole round; the true
            // argument forces it over any existing speed effect.
            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 4), true);
            user.setSpawn(location);
            GAME_STARTED.send(player);
            final UserStats stats = userManager.getStats(entry.getKey());
            final int gameAmount = configManager.getGameCoins();
            if (gameAmount > 0 && stats != null) {
                stats.setCoins(stats.getCoins() + gameAmount);
                ADDED_X_COINS.send(player, gameAmount);
            }
        }
        setState(GameState.GRACE);
        timer = graceTimer;
        // Cancels the start countdown task, which is the one calling this method.
        startTask.cancel();
        // Unlike the start countdown, the first run is delayed by 20 ticks, so the full grace
        // value shows one second after the teleport. The message schedule and zero handoff to
        // start() match the start countdown.
        graceTask = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
                if (timer == 0) {
                    Game.this.start();
                    return;
                }
                final String text = GRACE_ENDS.getMessage();
                final String output = StringUtils.replace(text, timer);
                final Main main = Main.getInstance();
                final SpigotVersion spigot = main.getSpigot();
                broadcast(new Callback<Player>() {
                    @Override
                    public void call(Player target) throws Exception {
                        if (timer == graceTimer
                                || timer % 30 == 0
                                || timer == 15 || timer <= 10) {
                            Messages.send0(target, output);
                        }
                        if (timer <= 10) {
                            target.playSound(target.getLocation(), spigot.getSound(CLICK), 1f, 1f);
                        }
                        target.setLevel(timer);
                    }
                });
                main.getSignManager().updateSigns(Game.this);
                timer--;
            }
        }, 20L, 20L);
    }

    /**
     * Cancelling the grace task first matters because start() is invoked from within it. The
     * potato must be chosen before startExplode, whose task reads potato on every tick.
     */
    public void start() {
        setState(GameState.INGAME);
        graceTask.cancel();
        Main.getInstance().getSignManager().updateSigns(this);
        broadcastMessage(GRACE_ENDED.getMessage());
        chooseRandomPotato();
        startExplode();
    }

    /**
     * Picks a uniform index with nextInt over the entry set. Players must not be empty, since
     * nextInt(0) throws IllegalArgumentException. Only the potato UUID and the holder's equipment
     * change; the explode timer is reset separately by startExplode.
     */
    public void chooseRandomPotato() {
        final Set<Map.Entry<UUID, User>> entries = players.entrySet();
        final Map.Entry<UUID, User> entry = Iterables.get(entries, random.nextInt(entries.size()));
        potato = entry.getKey();
        final Player player = Bukkit.getPlayer(potato);
        final User user = entry.getValue();
        user.equipPotato(player);
        final String message = PLAYER_IS_POTATO.getMessage();
        broadcastMessage(StringUtils.replace(message, player.getName()));
    }

    /**
     * player is the new holder and user is that player's User; toucher is the current holder
     * passing it on. Order matters: the announcement uses both names, potato is switched before
     * equipping, and the toucher's inventory is cleared. Pass coins go to the toucher, not the
     * receiver, when positive and stats exist. The explode timer is not reset, so the countdown
     * keeps running for the new holder.
     */
    public void passPotato(User user, Player player, Player toucher) {
        final Main main = Main.getInstance();
        final UserManager userManager = main.getUserManager();
        final ConfigManager configManager = main.getConfigManager();
        final String message = PLAYER_PASSED_POTATO.getMessage();
        broadcastMessage(StringUtils.replace(message, toucher.getName(), player.getName()));
        potato = player.getUniqueId();
        final User damager = players.get(toucher.getUniqueId());
        damager.clearInventory(toucher);
        final UserStats stats = userManager.getStats(toucher.getUniqueId());
        final int passAmount = configManager.getPassCoins();
        if (passAmount > 0 && stats != null) {
            stats.setCoins(stats.getCoins() + passAmount);
            ADDED_X_COINS.send(toucher, passAmount);
        }
        user.equipPotato(player);
    }

    /**
     * Resets the shared timer and starts a task with no delay and a one-second period. With
     * explodeTimer 30, it runs at 30 down to 1, then explodes on the following run. Each run
     * spawns a firework on the holder if online, clicks for everyone in the last 5 seconds, and
     * sets the XP level to the time left.
     */
    public void startExplode() {
        timer = explodeTimer;
        explodeTask = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
                if (timer == 0) {
                    explode(true);
                    return;
                }
                final Player player = Bukkit.getPlayer(potato);
                final Main main = Main.getInstance();
                final IVersion version = main.getVersion();
                final SpigotVersion spigot = main.getSpigot();
                if (player != null) {
                    Location location = player.getLocation();
                    version.spawnFirework(location, getRandomEffect());
                }
                broadcast(new Callback<Player>() {
                    @Override
                    public void call(Player target) throws Exception {
                        if (timer <= 5) {
                            target.playSound(target.getLocation(), spigot.getSound(CLICK), 1f, 1f);
                        }
                        target.setLevel(timer);
                    }
                });
                timer--;
            }
        }, 0L, 20L);
    }

    /**
     * Called both from the countdown at zero (spectate true) and from leave when the holder quits
     * (spectate false). The task is cancelled first so the old countdown cannot fire again. The
     * holder's deaths and games are each incremented by one when stats exist. The explosion uses
     * power 0.
     */
    public void explode(boolean spectate) {
        if (explodeTask != null) {
            explodeTask.cancel();
        }
        final Main main = Main.getInstance();
        final IVersion version = main.getVersion();
        final UserManager userManager = main.getUserManager();
        final Player player = Bukkit.getPlayer(potato);
        final User user = players.get(potato);
        final UserStats stats = userManager.getStats(potato);
        if (stats != null) {
            stats.setDeaths(stats.getDeaths() + 1);
            stats.setGames(stats.getGames()+1);
        }
        final Location location = player.getLocation();
        version.spawnFirework(location, getBlowupRandomEffect());
        location.getWorld().createExplosion(location, 0F);
        final String message = PLAYER_EXPLODED.getMessage();
        broadcastMessage(StringUtils.replace(message, player.getName()));
        if (spectate) {
            spectate(user, player);
        }
        // With spectate true the holder has left players by now, so the size counts survivors.
        // With 3 players, one explosion leaves 2 and a new potato is drawn with a fresh countdown.
        // With 2 players it leaves 1 and the round ends.
        if (players.size() <= 1) {
            end();
        } else {
            chooseRandomPotato();
            startExplode();
        }
    }

    /**
     * Moves the user from players to spectators and teleports them to the spectate location, or to
     * their own grace spawn if none is set. They are then hidden from every participant before the
     * spectate setup and equipment are applied.
     */
    public void spectate(User user, final Player player) {
        user.setSpectating(true);
        players.remove(player.getUniqueId());
        spectators.put(player.getUniqueId(), user);
        player.setFallDistance(0);
        player.teleport(spectateLocation == null ? user.getSpawn() : spectateLocation);
        broadcast(new Callback<Player>() {
            @Override
            public void call(Player target) throws Exception {
                target.hidePlayer(player);
            }
        });
        user.spectate(player);
        user.equipSpectate(player);
    }

    /**
     * All phase tasks are cancelled first so no countdown can fire during restart. The winner is
     * the first remaining entry in players, normally the only one left. If there is no such entry
     * or the winner is offline, stop() runs at once.
     */
    public void end() {
        cancelTasks();
        final Main main = Main.getInstance();
        final UserManager userManager = main.getUserManager();
        final ConfigManager configManager = main.getConfigManager();
        final Set<Map.Entry<UUID, User>> entries = players.entrySet();
        final Map.Entry<UUID, User> entry =
                Iterables.getFirst(entries, null);
        setState(GameState.RESTARTING);
        Main.getInstance().getSignManager().updateSigns(this);
        if (entry != null) {
            UUID winnerId = entry.getKey();
            Player winner = Bukkit.getPlayer(winnerId);
            if (winner != null) {
                final User user = entry.getValue();
                user.spectate(winner);
                timer = restartTimer;
                // Spawns a firework at the winner each second for restartTimer seconds. At zero,
                // stop() forces everyone out and cancels this task, so the containsKey check that
                // follows in the same run finds no winner.
                endTask = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), new Runnable() {
                    @Override
                    public void run() {
                        if (timer == 0) {
                            stop();
                        }
                        if (players.containsKey(winnerId)) {
                            final Player player = Bukkit.getPlayer(winnerId);
                            if (player != null) {
                                new FireworkCustom()
                                        .addEffect(FireworkCustom.randomFirework())
                                        .spawn(player.getLocation());
                            }
                        }
                        timer--;
                    }
                }, 0L, 20L);
                String text = USER_WON.getMessage();
                broadcastMessage(StringUtils.replace(text, winner.getName()));
                // The winner gets one win, one game played and the win coins when positive;
                // losers' games are counted in explode.
                final UserStats stats = userManager.getStats(winnerId);
                if (stats != null) {
                    stats.setWins(stats.getWins() + 1);
                    stats.setGames(stats.getGames()+1);
                    final int winAmount = configManager.getWinCoins();
                    if (winAmount > 0) {
                        stats.setCoins(stats.getCoins() +winAmount);
                        ADDED_X_COINS.send(winner, winAmount);
                    }
                }
                return;
            }
        }
        stop();
    }

    /**
     * Entries are copied into a LinkedHashSet first because leave removes from players and
     * spectators, and iterating those maps directly would fail mid-loop. Each online participant
     * leaves with forced true, so no messages, interrupts, explosions or recursive end() happen.
     * The timer, state and tasks are then reset for a fresh round.
     */
    public void stop() {
        final Set<Map.Entry<UUID, User>> participants = Sets.newLinkedHashSet();
        participants.addAll(players.entrySet());
        participants.addAll(spectators.entrySet());
        for (Map.Entry<UUID, User> entry : participants) {
            Player player = Bukkit.getPlayer(entry.getKey());
            if (player == null) {
                continue;
            }
            leave(player, false, true);
        }
        timer = 0;
        setState(GameState.WAITING);
        cancelTasks();
        Main.getInstance().getSignManager().updateSigns(this);
    }

    /**
     * Null checks are needed because each task exists only once its phase has been reached.
     */
    public void cancelTasks() {
        if (startTask != null)
            startTask.cancel();
        if (graceTask != null)
            graceTask.cancel();
        if (explodeTask != null)
            explodeTask.cancel();
        if (endTask != null)
            endTask.cancel();
    }

    /**
     * Players are visited before spectators.
     */
    public void broadcast(Callback<Player> callback) {
        broadcastPlayers(callback);
        broadcastSpectators(callback);
    }

    /**
     * Offline UUIDs are skipped, and each callback failure is caught and printed so one player's
     * error doesn't stop delivery to the rest.
     */
    public void broadcastPlayers(Callback<Player> callback) {
        for (UUID uuid : players.keySet()) {
            final Player player = Bukkit.getPlayer(uuid);
            if (player != null) {
                try {
                    callback.call(player);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void broadcastSpectators(Callback<Player> callback) {
        for (UUID uuid : spectators.keySet()) {
            final Player player = Bukkit.getPlayer(uuid);
            if (player != null) {
                try {
                    callback.call(player);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void broadcastMessage(final String message) {
        broadcast(new Callback<Player>() {
            @Override
            public void call(Player target) throws Exception {
                Messages.send0(target, message);
            }
        });
    }

    /**
     * Registers the arena settings inventory; unload reverses this with the same instance.
     */
    public void load() {
        final Main main = Main.getInstance();
        final InventoryManager inventoryManager = main.getInventoryManager();
        inventoryManager.registerInventory(arenaSettings);
    }

    public void unload() {
        final Main main = Main.getInstance();
        final InventoryManager inventoryManager = main.getInventoryManager();
        inventoryManager.unregisterInventory(arenaSettings);
    }

    /**
     * Requires the Main instance and its game manager to exist already, because the settings
     * inventory is built here.
     */
    public Game(String name) {
        this.name = name;
        final Main main = Main.getInstance();
        final GameManager gameManager = main.getGameManager();
        this.arenaSettings = new InventoryArenaSettings(this, gameManager);
    }

    @Override
    public int compareTo(Game o) {
        return getName().compareTo(o.getName());
    }

    public String getName() {
        return name;
    }

    public int getMinimumPlayers() {
        return minimumPlayers;
    }

    public void setMinimumPlayers(int minimumPlayers) {
        this.minimumPlayers = minimumPlayers;
    }

    public int getMaximumPlayers() {
        return maximumPlayers;
    }

    public void setMaximumPlayers(int maximumPlayers) {
        this.maximumPlayers = maximumPlayers;
    }

    public Location getLobbyLocation() {
        return lobbyLocation;
    }

    public void setLobbyLocation(Location lobbyLocation) {
        this.lobbyLocation = lobbyLocation;
    }

    public Location getSpectateLocation() {
        return spectateLocation;
    }

    public void setSpectateLocation(Location spectateLocation) {
        this.spectateLocation = spectateLocation;
    }

    /**
     * Returns the live list, so callers' edits change the spawns startGrace uses.
     */
    public List<Location> getSpawns() {
        return spawns;
    }

    public void setSpawns(List<Location> spawns) {
        this.spawns = spawns;
    }

    public GameState getState() {
        return state;
    }

    public void setState(GameState state) {
        this.state = state;
    }

    public UUID getPotato() {
        return potato;
    }

    public void setPotato(UUID potato) {
        this.potato = potato;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    /**
     * Returns the live map; outside changes bypass the user manager bookkeeping that join and
     * leave keep in step.
     */
    public Map<UUID, User> getPlayers() {
        return players;
    }

    public Map<UUID, User> getSpectators() {
        return spectators;
    }

    /**
     * The value depends on the current phase, since all countdowns share it.
     */
    public int getTimer() {
        return timer;
    }

    public int getStartTimer() {
        return startTimer;
    }

    public void setStartTimer(int startTimer) {
        this.startTimer = startTimer;
    }

    public BukkitTask getStartTask() {
        return startTask;
    }

    public int getGraceTimer() {
        return graceTimer;
    }

    public void setGraceTimer(int graceTimer) {
        this.graceTimer = graceTimer;
    }

    public BukkitTask getGraceTask() {
        return graceTask;
    }

    public int getExplodeTimer() {
        return explodeTimer;
    }

    public void setExplodeTimer(int explodeTimer) {
        this.explodeTimer = explodeTimer;
    }

    public BukkitTask getExplodeTask() {
        return explodeTask;
    }

    public int getRestartTimer() {
        return restartTimer;
    }

    public void setRestartTimer(int restartTimer) {
        this.restartTimer = restartTimer;
    }

    public BukkitTask getEndTask() {
        return endTask;
    }

    public InventoryArenaSettings getArenaSettings() {
        return arenaSettings;
    }
}
