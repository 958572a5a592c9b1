/*
 * Represents one player's session in a game and prepares their inventory and state for each phase.
 * ingress sets up the lobby, spectate and equipSpectate set up spectators, and equip and
 * equipPotato set up play and the potato carrier. restore undoes the session and teleports the
 * player out. The game is fixed at construction, while spawn and the spectating flag are set by
 * callers.
 */
package pt.evvorio.hotpotato.user;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.config.ConfigManager;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.libs.bootstrap.user.IUser;
import pt.evvorio.hotpotato.libs.bootstrap.utils.ConfigItem;
import pt.evvorio.hotpotato.util.LeaveItem;

public class User extends IUser {
    private Game game;
    private Location spawn;
    private boolean spectating;

    public User(Player player, Game game) {
        super(player);
        this.game = game;
    }

    /**
     * After the base restore, the player goes to the configured main lobby if one exists, and
     * otherwise to the inherited location field.
     */
    @Override
    public void restore(Player player) {
        super.restore(player);
        Main plugin = Main.getInstance();
        ConfigManager configManager = plugin.getConfigManager();

        /*
        Prioridades:
            1º Lobby principal;
            2º Localização anterior do jogador.
         */
        Location location = configManager.getMainLobby();
        player.teleport(location == null ? this.location : location);
    }

    /**
     * Clears the player, then gives the leave item only if the configuration marks it as given in
     * the lobby.
     */
    public void ingress(Player player) {
        clear(player);
        Main plugin = Main.getInstance();
        ConfigManager configManager = plugin.getConfigManager();

        LeaveItem leave = configManager.getLeaveItem();
        if (leave.isGivenOnLobby()) {
            leave.equip(player);
        }
    }

    public void spectate(Player player) {
        clear(player);

        // Flight must be allowed before setFlying(true), because Bukkit rejects flying for a
        // player who is not allowed to fly.
        player.setAllowFlight(true);
        player.setFlying(true);
    }

    /**
     * Kept separate from spectate, so the leave item is given only when the configuration marks it
     * for spectators.
     */
    public void equipSpectate(Player player) {
        Main plugin = Main.getInstance();
        ConfigManager configManager = plugin.getConfigManager();

        LeaveItem leave = configManager.getLeaveItem();

        if (leave.isGivenToSpectator())
            leave.equip(player);
    }

    public void equip(Player player) {
        clearInventory(player);
    }

    /**
     * Equips the configured potato item and puts a TNT block on the head, so the carrier can be
     * seen.
     */
    public void equipPotato(Player player) {
        Main plugin = Main.getInstance();
        ConfigManager configManager = plugin.getConfigManager();

        ConfigItem potato = configManager.getPotatoItem();

        potato.equip(player);
        player.getInventory().setHelmet(new ItemStack(Material.TNT));
    }

    public Game getGame() {
        return game;
    }

    public Location getSpawn() {
        return spawn;
    }

    public void setSpawn(Location spawn) {
        this.spawn = spawn;
    }

    public boolean isSpectating() {
        return spectating;
    }

    public void setSpectating(boolean spectating) {
        this.spectating = spectating;
    }
}
