/*
 * Handles /hp leave: finds the player's user record and asks the game stored on that record to
 * remove the player. No arena argument is read.
 */
package pt.evvorio.hotpotato.commands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.commands.interfaces.IPlayerCommand;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;
import pt.evvorio.hotpotato.user.User;
import pt.evvorio.hotpotato.user.UserManager;

public class CommandLeave extends SubCommand implements IPlayerCommand {

  public CommandLeave() {
    super("leave", null, "Leaves your current arena", Permissions.USER);
  }

  @Override
  public void onCommand(CommandSender sender, String[] args) {
    Player player = (Player) sender;

    Main main = Main.getInstance();
    UserManager userManager = main.getUserManager();

    User user = userManager.getUser(player.getUniqueId());
    // A missing user record counts as not being in a game.
    if (user == null) {
      Messages.NOT_INGAME.send(player);
      return;
    }

    Game game = user.getGame();
    game.leave(player, true, false);
  }

}
