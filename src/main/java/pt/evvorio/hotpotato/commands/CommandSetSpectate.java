/*
 * Handles /hp setspectate <arena>: stores the player's current location as the arena's spectator
 * spawn through the game manager and echoes the coordinates.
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

public class CommandSetSpectate extends SubCommand implements IPlayerCommand {

  public CommandSetSpectate() {
    super("setspectate", "<arena>", "Sets the arena spectate spawn", Permissions.ADMIN);
  }

  @Override
  public void onCommand(CommandSender sender, String[] args) {
    // The arena name must be present in args[1], because args[0] is the subcommand label.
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

    // The cast holds because IPlayerCommand makes the dispatcher reject console senders before
    // this method runs.
    Player player = (Player) sender;
    Location location = player.getLocation();
    gameManager.saveSpectate(game, location);

    Messages.ARENA_SPECTATE_DEFINED.send(sender, arena,
        location.getX(), location.getY(), location.getZ());
  }

}
