/*
 * Handles /hp reload: unloads and then reloads every manager through the plugin and reports the
 * elapsed time in milliseconds.
 */
package pt.evvorio.hotpotato.commands;

import org.bukkit.command.CommandSender;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;

public class CommandReload extends SubCommand {

  public CommandReload() {
    super("reload", null, "Reloads all configs", Permissions.ADMIN);
  }


  @Override
  public void onCommand(CommandSender sender, String[] args) {
    Main plugin = Main.getInstance();

    Messages.send0(sender, "&aReloading...");

    long start = System.currentTimeMillis();

    // The existing manager objects are reused, and unloading comes first so that games are
    // disabled and online stats exported before loading again.
    plugin.unloadManagers();
    plugin.loadManagers();

    Messages.send0(sender, "&aReloaded in " + (System.currentTimeMillis() - start) + " ms!");
  }
}
