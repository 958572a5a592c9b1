/*
 * Bootstraps the plugin. onEnable first resolves a server-version adapter by reflection and
 * disables the plugin if that fails. Otherwise it builds every manager once, loads them through
 * loadManagers, registers the /hotpotato executor and three listeners, and schedules a sign
 * refresh. loadManagers and unloadManagers can run again later on the same objects, as the reload
 * command does. Other classes reach the managers through the static getInstance and the getters,
 * so these return null until onEnable has passed the version check.
 */
package pt.evvorio.hotpotato;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

import pt.evvorio.hotpotato.bungee.BungeeManager;
import pt.evvorio.hotpotato.commands.CommandHotPotato;
import pt.evvorio.hotpotato.config.ConfigManager;
import pt.evvorio.hotpotato.game.GameManager;
import pt.evvorio.hotpotato.leaderboards.LeaderboardManager;
import pt.evvorio.hotpotato.libs.bootstrap.inventory.InventoryManager;
import pt.evvorio.hotpotato.libs.bootstrap.multiversion.SpigotVersion;
import pt.evvorio.hotpotato.libs.bootstrap.reflection.ReflectionManager;
import pt.evvorio.hotpotato.listeners.BaseListener;
import pt.evvorio.hotpotato.listeners.GameListener;
import pt.evvorio.hotpotato.listeners.SignListener;
import pt.evvorio.hotpotato.messages.MessageManager;
import pt.evvorio.hotpotato.signs.SignManager;
import pt.evvorio.hotpotato.user.UserManager;
import pt.evvorio.hotpotato.versions.IVersion;

public class Main extends JavaPlugin {

  /**
   * Set in onEnable only after the version adapter has loaded, so it stays null if the plugin was
   * disabled as incompatible.
   */
  private static Main instance;

  private InventoryManager inventoryManager;
  private ConfigManager configManager;
  private MessageManager messageManager;
  private SignManager signManager;
  private GameManager gameManager;

  private UserManager userManager;
  private LeaderboardManager leaderboardManager;
  private ReflectionManager reflectionManager;

  private BungeeManager bungeeManager;

  private SpigotVersion spigot;

  private IVersion version;

  @Override
  public void onEnable() {
    // Built before anything else because loadVersion reads the server flavour and version string
    // through it.
    this.reflectionManager = new ReflectionManager(this);
    try {
      this.loadVersion();
    } catch (Exception exception) {
      this.getLogger().severe("You are using a non-compatible spigot version, we are " +
          "disabling the plugin now...");
      Bukkit.getPluginManager().disablePlugin(this);
      return;
    }

    Main.instance = this;
    // The API object is published together with the plugin instance so that outside code can read
    // user stats.
    PotatoAPI.instance = new PotatoAPI(this);

    this.inventoryManager = new InventoryManager(this);
    this.configManager = new ConfigManager(this);
    this.messageManager = new MessageManager(this);
    this.signManager = new SignManager(this);
    this.gameManager = new GameManager(this);

    this.userManager = new UserManager(this);

    this.leaderboardManager = new LeaderboardManager(this);
    this.bungeeManager = new BungeeManager(this);

    // Building and loading are separate steps so that the same objects can be loaded again on
    // reload.
    this.loadManagers();

    this.getCommand("hotpotato").setExecutor(new CommandHotPotato());

    Bukkit.getPluginManager().registerEvents(new SignListener(this), this);
    Bukkit.getPluginManager().registerEvents(new GameListener(this), this);
    Bukkit.getPluginManager().registerEvents(new BaseListener(this), this);

    //Update all signs one second after startup
    Bukkit.getScheduler().runTaskLater(this, new Runnable() {
      @Override
      public void run() {
        signManager.updateAllSigns();
      }
    }, 20L);
  }

  @Override
  public void onDisable() {
    // Listeners are unregistered and tasks cancelled before the managers are unloaded, so no
    // handler or scheduled task of this plugin fires during their shutdown.
    HandlerList.unregisterAll(this);
    Bukkit.getScheduler().cancelTasks(this);

    // version is null when loadVersion threw, and in that case the managers were never built.
    if (this.version != null) {
      this.unloadManagers();
    }
  }

  /**
   * The checked exceptions come from Class.forName and newInstance, and onEnable treats any of
   * them as an incompatible server.
   */
  private void loadVersion() throws ClassNotFoundException,
      InstantiationException, IllegalAccessException {
    this.spigot = this.reflectionManager.getSpigot();

    this.getLogger().info("Hooked into " + this.spigot.name() + " version!");

    // The name is this plugin's package plus ".versions." plus the version string, e.g.
    // pt.evvorio.hotpotato.versions.<version>.
    Class<?> versionClass = Class.forName(this.getClass().getPackage().getName() +
        ".versions." + this.reflectionManager.getVersion());

    Object object = versionClass.newInstance();

    // A class that exists but does not implement IVersion leaves version null without throwing.
    if (object instanceof IVersion) {
      this.version = (IVersion) object;
    }
  }

  /**
   * Runs in a fixed order: inventory state is cleared, then config and messages load, then signs
   * and games, then users and leaderboards. It is called from onEnable and again by the reload
   * command after unloadManagers.
   */
  public void loadManagers() {
    this.inventoryManager.clear();

    this.configManager.load();
    this.messageManager.load();

    this.signManager.load();
    this.gameManager.load();

    this.userManager.load();

    this.leaderboardManager.load();
  }

  /**
   * Disables games, exports the stats of online users, then disables config and leaderboards; the
   * message, sign and inventory managers have no step here.
   */
  public void unloadManagers() {
    this.gameManager.disable();
    this.userManager.exportOnlineStats();

    this.configManager.disable();
    this.leaderboardManager.disable();
  }

  public static Main getInstance() {
    return Main.instance;
  }

  public InventoryManager getInventoryManager() {
    return this.inventoryManager;
  }

  public ConfigManager getConfigManager() {
    return this.configManager;
  }

  public MessageManager getMessageManager() {
    return this.messageManager;
  }

  public SignManager getSignManager() {
    return this.signManager;
  }

  public GameManager getGameManager() {
    return this.gameManager;
  }

  public UserManager getUserManager() {
    return this.userManager;
  }

  public LeaderboardManager getLeaderboardManager() {
    return this.leaderboardManager;
  }

  public ReflectionManager getReflectionManager() {
    return this.reflectionManager;
  }

  public BungeeManager getBungeeManager() {
    return this.bungeeManager;
  }

  public SpigotVersion getSpigot() {
    return this.spigot;
  }

  public IVersion getVersion() {
    return this.version;
  }

}
