/*
 * Handles /hp join <arena>: finds the arena by name and hands the player to that game's join. This
 * command itself checks only that an arena name was given and exists.
 */
package pt.evvorio.hotpotato.commands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.commands.interfaces.IPlayerCommand;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameManager;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;

public class CommandJoin extends SubCommand implements IPlayerCommand {

  public CommandJoin() {
    super("join", "<arena>", "Joins a arena", Permissions.USER);
  }

  @Override
  public void onCommand(CommandSender sender, String[] args) {
    if (args.length < 2) {
      this.sendUsage(sender);
      return;
    }

    Main plugin = Main.getInstance();
    GameManager gameManager = plugin.getGameManager();

    String arena = args[1];
    Game game;

    if ((game = gameManager.getGame(arena)) == null) {
      Messages.ARENA_NON_EXISTANT.send(sender);
      return;
    }

    // The cast holds because IPlayerCommand keeps console senders from reaching this method.
    game.join((Player) sender);
  }

}
