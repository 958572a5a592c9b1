/*
 * Handles /hp addspawn <arena>: looks the arena up by name, stores the player's current location
 * as one more spawn through the game manager, then reports the coordinates.
 */
package pt.evvorio.hotpotato.commands;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.commands.interfaces.IPlayerCommand;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameManager;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;

public class CommandAddSpawn extends SubCommand implements IPlayerCommand {

  public CommandAddSpawn() {
    super("addspawn", "<arena>", "Adds a spawn to the arena", Permissions.ADMIN);
  }

  @Override
  public void onCommand(CommandSender sender, String[] args) {
    // args[0] is the subcommand label, so the arena name is read from args[1].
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

    // The cast holds because the dispatcher turns away non-player senders for IPlayerCommand
    // before this method runs.
    Player player = (Player) sender;
    Location location = player.getLocation();
    gameManager.saveSpawn(game, location);

    Messages.ARENA_ADDED_SPAWN.send(player, game.getName(),
        location.getX(), location.getY(), location.getZ());
  }
}
