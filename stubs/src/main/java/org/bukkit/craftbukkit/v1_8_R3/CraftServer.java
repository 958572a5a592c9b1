/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One world named "world", the plugins of ROOT/plugins, the players that connect and a scheduler
 * that moves only when ticked. Each console verb is a plain method too, for the tests.
 */
public class CraftServer implements Server {
    private final File root;
    private final SimplePluginManager pluginManager;
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftWorld world = new CraftWorld("world");
    private final Map<String, CraftPlayer> players = Maps.newLinkedHashMap();
    private final CraftConsoleSender console = new CraftConsoleSender();

    public CraftServer(File root) {
        this.root = root;
        this.pluginManager = new SimplePluginManager(new File(root, "plugins"));
        Bukkit.setServer(this);
    }

    /** Loads every jar of ROOT/plugins, then enables them. */
    public void loadPlugins() throws Exception {
        File[] jars = new File(root, "plugins").listFiles();
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                if (jar.getName().endsWith(".jar")) {
                    pluginManager.loadPlugin(jar);
                }
            }
        }
        pluginManager.enablePlugins();
    }

    /** Loads and enables the plugin whose plugin.yml the loader finds, as the tests do. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        JavaPlugin plugin = pluginManager.loadPlugin(loader);
        plugin.setEnabled(true);
        return plugin;
    }

    /** Disables the plugins, last loaded first. */
    public void stop() {
        pluginManager.disablePlugins();
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public CraftWorld getWorld(String name) {
        // Matched exactly, letter case included; the server looks world names up without regard to
        // case.
        return world.getName().equals(name) ? world : null;
    }

    public CraftWorld getWorld() {
        return world;
    }

    @Override
    public CraftPlayer getPlayer(UUID id) {
        for (CraftPlayer player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public CraftPlayer getPlayer(String name) {
        // Only an exact name, ignoring case; the server's getPlayer(String) also falls back to the
        // closest online player whose name starts with the given text.
        return players.get(name.toLowerCase());
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A snapshot: players who join or quit later do not show in it, unlike the server, which
        // returns a read-only live view.
        return ImmutableList.copyOf(players.values());
    }

    public CraftConsoleSender getConsole() {
        return console;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner argument is ignored, whereas the server keeps it as the inventory's holder.
        return new CraftInventory(size, title);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Splits the line into label and arguments and runs the command that has that name or alias. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The player appears at 0 64 0 of the world. */
    public CraftPlayer connect(String name, boolean op) {
        CraftPlayer player = new CraftPlayer(this, name, op, new Location(world, 0, 64, 0));
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(CraftPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
    }

    /** A punch: unless a handler cancels it, the damage is taken from the target's health. */
    public void hit(CraftPlayer attacker, CraftPlayer target) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(attacker, target, 1.0);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            target.setHealth(Math.max(0, target.getHealth() - event.getDamage()));
        }
    }

    /** A right-click on the air with the held item. */
    public PlayerInteractEvent use(CraftPlayer player) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
                player.getInventory().getItemInHand(), null);
        pluginManager.callEvent(event);
        return event;
    }

    public PlayerInteractEvent click(CraftPlayer player, int x, int y, int z) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                player.getInventory().getItemInHand(), world.getBlockAt(x, y, z));
        pluginManager.callEvent(event);
        return event;
    }

    public void putBlock(int x, int y, int z, Material type) {
        world.getBlockAt(x, y, z).setType(type);
    }

    /**
     * The player puts a sign hanging on its FACE side (DOWN: a standing sign), then writes the
     * lines; the lines that the SignChangeEvent ends with are kept while the block is still a sign.
     */
    public void placeSign(CraftPlayer player, int x, int y, int z, BlockFace face, String[] lines) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(face == BlockFace.DOWN ? Material.SIGN_POST : Material.WALL_SIGN);
        CraftSign placed = (CraftSign) block.getState();
        placed.setAttachedFace(face);
        placed.update(true);
        BlockPlaceEvent place = new BlockPlaceEvent(block, player);
        pluginManager.callEvent(place);
        if (place.isCancelled()) {
            block.setType(Material.AIR);
            return;
        }
        SignChangeEvent event = new SignChangeEvent(block, player, Arrays.copyOf(lines, 4));
        pluginManager.callEvent(event);
        BlockState state = block.getState();
        if (!event.isCancelled() && state instanceof CraftSign) {
            for (int i = 0; i < 4; i++) {
                String line = event.getLine(i);
                ((CraftSign) state).setLine(i, line == null ? "" : line);
            }
            state.update(true);
        }
    }

    public BlockBreakEvent breakBlock(CraftPlayer player, int x, int y, int z) {
        Block block = world.getBlockAt(x, y, z);
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
        }
        return event;
    }

    /** A left click on a raw slot of the player's view: the open menu's slots, then the player's own inventory. */
    public InventoryClickEvent clickMenu(CraftPlayer player, int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), rawSlot, ClickType.LEFT);
        pluginManager.callEvent(event);
        return event;
    }

    /**
     * Runs one console line (see README); false once it is "stop". A line that is no verb is a
     * command of the console.
     */
    public boolean console(String input) {
        String line = input.replaceFirst("#.*", "").trim();
        if (line.isEmpty()) {
            return true;
        }
        System.out.println("> " + line);
        String[] w = line.split(" +");
        try {
            switch (w[0].toLowerCase()) {
                case "stop":
                    return false;
                case "connect":
                    connect(w[1], w.length > 2 && w[2].equalsIgnoreCase("op"));
                    break;
                case "quit":
                    quit(player(w[1]));
                    break;
                case "as":
                    dispatch(player(w[1]), line.split(" +", 3)[2]);
                    break;
                case "tp":
                    player(w[1]).teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]),
                            Double.parseDouble(w[4])));
                    break;
                case "slot":
                    player(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
                    break;
                case "use":
                    use(player(w[1]));
                    break;
                case "hit":
                    hit(player(w[1]), player(w[2]));
                    break;
                case "block":
                    putBlock(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
                            Material.valueOf(w[4].toUpperCase()));
                    break;
                case "sign":
                    String[] words = line.split(" +", 7);
                    String[] text = words.length > 6 ? words[6].split("\\|", -1) : new String[0];
                    placeSign(player(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]),
                            BlockFace.valueOf(w[5].toUpperCase()), text);
                    break;
                case "click":
                    click(player(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                    break;
                case "break":
                    breakBlock(player(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                    break;
                case "menu":
                    clickMenu(player(w[1]), Integer.parseInt(w[2]));
                    break;
                case "tick":
                    tick(Integer.parseInt(w[1]));
                    break;
                case "show":
                    if (w.length > 2) {
                        Block block = world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                        System.out.println("block " + block + ": " + block.getState());
                    } else {
                        System.out.println(player(w[1]).describe());
                    }
                    break;
                default:
                    dispatch(console, line);
            }
        } catch (RuntimeException ex) {
            System.out.println("[server] could not run \"" + line + "\": " + ex);
        }
        return true;
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name);
        }
        return player;
    }
}
