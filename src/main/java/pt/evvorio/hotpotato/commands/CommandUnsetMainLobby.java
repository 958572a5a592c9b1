/*
 * Clears the main lobby. saveMainLobby(null) empties the cached location and removes its key from
 * config.yml, writing the file at once, and then the sender is told the lobby is now undefined.
 */
package pt.evvorio.hotpotato.commands;

import org.bukkit.command.CommandSender;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.config.ConfigManager;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;

public class CommandUnsetMainLobby extends SubCommand {

    public CommandUnsetMainLobby() {
        super("unsetmainlobby", null, "Unsets the main lobby", Permissions.ADMIN);
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        Main plugin = Main.getInstance();
        ConfigManager configManager = plugin.getConfigManager();

        configManager.saveMainLobby(null);
        Messages.MAIN_LOBBY_UNDEFINED.send(sender);
    }
}
