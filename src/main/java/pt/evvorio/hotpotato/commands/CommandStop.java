/*
 * Handles the stop subcommand, which ends one game whatever state it is in. The game is found the
 * same way as in start: by arena name in the second argument, or else from the game the sending
 * player is in. A console sender must give a name.
 */
package pt.evvorio.hotpotato.commands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameManager;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;
import pt.evvorio.hotpotato.user.User;
import pt.evvorio.hotpotato.user.UserManager;

public class CommandStop extends SubCommand {

    public CommandStop() {
        super("stop", "[arena]", "Stops a running arena", Permissions.ADMIN);
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        Main plugin = Main.getInstance();
        GameManager gameManager = plugin.getGameManager();
        UserManager userManager = plugin.getUserManager();

        Game game;

        if(args.length > 1) {
            String arena = args[1];

            game = gameManager.getGame(arena);
            if(game == null) {
                Messages.ARENA_NON_EXISTANT.send(sender);
                return;
            }
        } else {
            if(sender instanceof Player) {
                Player player = (Player) sender;
                User user = userManager.getUser(player.getUniqueId());
                // NOT_INGAME is sent both for a player who has no user record and for one who is
                // not in any game.
                if(user == null || (game = user.getGame()) == null) {
                    Messages.NOT_INGAME.send(sender);
                    return;
                }
            } else {
                Messages.NO_CONSOLE_ALLOWED.send(sender);
                return;
            }
        }

        // The forced-stop notice goes to the game before stop() runs, and no state is checked, so
        // even a game that is still waiting is stopped.
        String text = Messages.GAME_FORCED_STOP_ADMIN.getMessage();
        game.broadcastMessage(text);
        game.stop();
    }
}
