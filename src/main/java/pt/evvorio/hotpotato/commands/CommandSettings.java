/*
 * Handles /hp settings <arena>, also /hp edit and /hp setup: finds the arena by name and opens
 * that game's settings view for the player.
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

public class CommandSettings extends SubCommand implements IPlayerCommand {

  public CommandSettings() {
    super("settings", "<arena>", "Opens the arena's settings", Permissions.ADMIN, "edit", "setup");
  }

  @Override
  public void onCommand(CommandSender sender, String[] args) {
    // The aliases resolve to this same object, so they follow the same rule: the arena name must
    // be in args[1].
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

    Player player = (Player) sender;
    game.getArenaSettings().open(player);
  }
}
