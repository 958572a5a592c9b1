/*
 * Reads config.yml through IConfig and caches what the game needs: the main lobby location, an
 * optional MySQL connection, the potato and leave items, and the coin rewards. load() must run
 * before the getters return anything but null or zero, and it resets each cached value before
 * reading it again. When MySQL is enabled, load opens the connection and schedules a repeating
 * async keep-alive. disable() cancels that task and closes the connection.
 */
package pt.evvorio.hotpotato.config;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

import pt.evvorio.hotpotato.libs.bootstrap.config.IConfig;
import pt.evvorio.hotpotato.libs.bootstrap.config.IDefaultResource;
import pt.evvorio.hotpotato.libs.bootstrap.mysql.SQLConnection;
import pt.evvorio.hotpotato.libs.bootstrap.utils.ConfigItem;
import pt.evvorio.hotpotato.libs.bootstrap.utils.ItemCustom;
import pt.evvorio.hotpotato.libs.bootstrap.utils.LocationUtils;
import pt.evvorio.hotpotato.util.LeaveItem;

public class ConfigManager extends IConfig implements IDefaultResource {

    /**
     * These are public, static and not final, so any code can change the defaults.
     */
    public static int DEFAULT_MINIMUM_PLAYERS = 4;
    public static int DEFAULT_MAXIMUM_PLAYERS = 12;

    public static int DEFAULT_START_TIMER = 90;
    public static int DEFAULT_GRACE_TIMER = 20;
    public static int DEFAULT_EXPLODE_TIMER = 20;
    public static int DEFAULT_RESTART_TIMER = 10;

    private SQLConnection connection;
    private BukkitTask sqlTask;

    private ConfigItem potatoItem;
    private LeaveItem leaveItem;

    private Location mainLobby;

    private int winCoins;
    private int passCoins;
    private int gameCoins;

    public void saveMainLobby(Location location) {
        mainLobby = location;
        // In Bukkit, setting a path to null removes the key, so clearing the lobby takes it out of
        // the file.
        configuration.set("main-lobby.location", (location == null) ? null : LocationUtils.serialize(location, false, true));
        save();
    }

    @Override
    public void load() {
        super.load();

        // This is reset first, so reloading after the key was removed leaves the lobby null.
        mainLobby = null;

        String mainLobbySerialized = configuration.getString("main-lobby.location");
        if (mainLobbySerialized != null)
            mainLobby = LocationUtils.deserialize(mainLobbySerialized);

        connection = null;

        ConfigurationSection mysqlSection = configuration.getConfigurationSection("mysql");
        // The mysql section must exist; if it is missing, this call throws NullPointerException.
        boolean mysqlEnabled = mysqlSection.getBoolean("enabled");
        if (mysqlEnabled) {
            plugin.getLogger().warning("Detected MySQL mode, checking credentials...");
            ConfigurationSection credentials = mysqlSection.getConfigurationSection("credentials");
            try {
                // This local connection hides the field. The field is set only after the
                // connection opens and the task is scheduled, so after a failure getConnection()
                // returns null.
                SQLConnection connection = new SQLConnection(credentials.getString("host"), credentials.getInt("port"), credentials.getString("user"), credentials.getString("password"), credentials.getString("database"));
                connection.openConnection();
                // The task starts at once and repeats every 400 ticks, which is 20 seconds at 20
                // ticks per second. It runs off the main thread.
                sqlTask = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, new Runnable() {

                    @Override
                    public void run() {
                        try {
                            connection.keepConnection();
                        } catch (SQLException ex) {
                            // A failed keep-alive is only printed, and the task keeps running on
                            // later ticks.
                            ex.printStackTrace();
                        }
                    }
                }, 0, 400);
                this.connection = connection;
                plugin.getLogger().warning(String.format("Connected to %s:%d", connection.getHost(), connection.getPort()));
            } catch (SQLException ex) {
                // After a failed connection the plugin goes on without MySQL, and the connection
                // stays null.
                plugin.getLogger().warning("Could not connect to mysql database. Is it down? Are the credentials correct?");
            }
        }

        // The potato item is null only when the potato section is missing. A section that
        // ConfigItem.read cannot parse gives a named barrier item instead, so the mistake shows in
        // game.
        potatoItem = null;
        ConfigurationSection potatoSection = configuration.getConfigurationSection("potato");
        if (potatoSection != null) {
            potatoItem = ConfigItem.read(potatoSection);

            if (potatoItem == null) {
                ItemStack barrier = new ItemCustom(Material.BARRIER).setDisplayName("&cPotato incorrectly setup!").build();
                potatoItem = new ConfigItem(barrier, 0);
            }
        }

        leaveItem = null;
        ConfigurationSection leaveSection = configuration.getConfigurationSection("leave");
        if (leaveSection != null) {
            ConfigItem item = ConfigItem.read(leaveSection);

            if (item == null) {
                ItemStack barrier = new ItemCustom(Material.BARRIER).setDisplayName("&cLeave item incorrectly setup!").build();
                item = new ConfigItem(barrier, 0);
            }

            // The lobby and spectator flags are false when absent, because that is Bukkit's
            // getBoolean default.
            leaveItem = new LeaveItem(item, leaveSection.getBoolean("lobby"), leaveSection.getBoolean("spectator"));
        }

        // The coins section is required. A missing win, pass or game key reads as 0.
        ConfigurationSection coinsSection = configuration.getConfigurationSection("coins");
        winCoins = coinsSection.getInt("win");
        passCoins = coinsSection.getInt("pass");
        gameCoins = coinsSection.getInt("game");
    }

    /**
     * Both null checks let disable run when MySQL was off or failed to connect.
     */
    public void disable() {
        if (sqlTask != null)
            sqlTask.cancel();
        if (connection != null) {
            try {
                connection.closeConnection();
            } catch (SQLException ex) {
                plugin.getLogger().warning("Could not close mysql connection, please check your credentials.");
            }
        }
    }

    /**
     * The constructor only names the file; nothing is read until load() is called.
     */
    public ConfigManager(JavaPlugin plugin) {
        super(plugin, "config.yml");
    }

    public SQLConnection getConnection() {
        return connection;
    }

    public BukkitTask getSqlTask() {
        return sqlTask;
    }

    public ConfigItem getPotatoItem() {
        return potatoItem;
    }

    public LeaveItem getLeaveItem() {
        return leaveItem;
    }

    public Location getMainLobby() {
        return mainLobby;
    }

    public int getWinCoins() {
        return winCoins;
    }

    public int getPassCoins() {
        return passCoins;
    }

    public int getGameCoins() {
        return gameCoins;
    }

}
