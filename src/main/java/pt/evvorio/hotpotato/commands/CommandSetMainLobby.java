/*
 * Handles /hp setmainlobby: saves the player's current location through the config manager as the
 * one main lobby, which is tied to no arena, and reports the coordinates.
 */
package pt.evvorio.hotpotato.commands;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.commands.interfaces.IPlayerCommand;
import pt.evvorio.hotpotato.config.ConfigManager;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;

public class CommandSetMainLobby extends SubCommand implements IPlayerCommand {

  public CommandSetMainLobby() {
    super("setmainlobby", null, "Sets the main lobby", Permissions.ADMIN);
  }

  @Override
  public void onCommand(CommandSender sender, String[] args) {
    // Takes no arguments, so nothing after the label is read.
    Main plugin = Main.getInstance();
    ConfigManager configManager = plugin.getConfigManager();

    Player player = (Player) sender;
    Location location = player.getLocation();
    configManager.saveMainLobby(location);

    Messages.MAIN_LOBBY_DEFINED.send(sender, location.getX(),
        location.getY(), location.getZ());
  }
}
