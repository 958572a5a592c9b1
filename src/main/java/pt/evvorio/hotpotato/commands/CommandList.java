/*
 * Handles /hp list: prints one line per arena with its name and its minimum and maximum player
 * counts, or NO_ARENAS when there are none.
 */
package pt.evvorio.hotpotato.commands;

import java.util.Collection;

import org.bukkit.command.CommandSender;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameManager;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;

public class CommandList extends SubCommand {

  public CommandList() {
    super("list", null, "Lists all existant arenas", Permissions.ADMIN);
  }

  @Override
  public void onCommand(CommandSender sender, String[] args) {
    Main plugin = Main.getInstance();
    GameManager gameManager = plugin.getGameManager();

    Collection<Game> games = gameManager.getGames();
    if (games.isEmpty()) {
      Messages.NO_ARENAS.send(sender);
      return;
    }

    for (Game game : games) {
      // An arena named duel with limits 2 and 8 prints as duel (2/8), with the & colour codes
      // passed to Messages.translate.
      sender.sendMessage(Messages.translate(String.format("&b%s &f(%d/%d)",
          game.getName(), game.getMinimumPlayers(), game.getMaximumPlayers())));
    }
  }
}
