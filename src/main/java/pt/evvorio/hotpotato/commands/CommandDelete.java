/*
 * Handles /hp delete <arena>, also reachable as /hp remove: looks the arena up by name and removes
 * it through the game manager.
 */
package pt.evvorio.hotpotato.commands;

import org.bukkit.command.CommandSender;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.commands.interfaces.IPlayerCommand;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameManager;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;

public class CommandDelete extends SubCommand implements IPlayerCommand {

  public CommandDelete() {
    super("delete", null,
        "Deletes an existant arena", Permissions.ADMIN, "remove");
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

    // The arena is resolved first, so an unknown name gets ARENA_NON_EXISTANT and never reaches
    // delete.
    if ((game = gameManager.getGame(arena)) == null) {
      Messages.ARENA_NON_EXISTANT.send(sender);
      return;
    }

    gameManager.delete(game);

    Messages.ARENA_REMOVED.send(sender, arena);
  }
}
