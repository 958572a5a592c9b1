/*
 * Handles /hp create <arena> [min] [max]. It refuses a name already in use, builds a Game,
 * validates and applies the optional player limits, and registers the game with the game manager.
 * The maximum is read only when a minimum is given, and omitted limits keep the Game's own values.
 */
package pt.evvorio.hotpotato.commands;

import org.bukkit.command.CommandSender;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameManager;
import pt.evvorio.hotpotato.libs.bootstrap.utils.NumberUtils;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;

public class CommandCreate extends SubCommand {

  public CommandCreate() {
    super("create", "<arena> [min] [max]",
        "Creates a new arena", Permissions.ADMIN);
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

    if (gameManager.getGame(arena) != null) {
      Messages.ARENA_EXISTANT.send(sender);
      return;
    }

    Game game = new Game(arena);

    if (args.length > 2) {
      if (!NumberUtils.isInteger(args[2])) {
        Messages.ARG_NOT_NUMBER.send(sender, args[2]);
        return;
      }

      int min = Integer.parseInt(args[2]);
      // A minimum of 1 or less is refused, and the message gets 1 as the bound the value must
      // exceed.
      if (min < 2) {
        Messages.NUMBER_OVER_X.send(sender, min, 1);
        return;
      }

      game.setMinimumPlayers(min);

      if (args.length > 3) {
        if (!NumberUtils.isInteger(args[3])) {
          Messages.ARG_NOT_NUMBER.send(sender, args[3]);
          return;
        }

        int max = Integer.parseInt(args[3]);
        // The maximum must be at least the minimum, which is itself at least 2.
        if (max < min) {
          // The bound passed is min - 1: for /hp create a 3 2 the sender is told that 2 must be
          // over 2, so the smallest accepted maximum is 3.
          Messages.NUMBER_OVER_X.send(sender, max, min - 1);
          return;
        }

        game.setMaximumPlayers(max);
      }
    }

    // Every failed check returns before this, so a bad argument registers nothing.
    gameManager.create(game);

    Messages.ARENA_CREATED.send(sender, arena);
  }

}
