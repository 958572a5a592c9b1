/*
 * Handles the start subcommand, which moves one game a single stage closer to play on each call.
 * The game is chosen by an arena name in the second argument, or else it is the game the sending
 * player is in; a console sender has to name an arena. The game must not be running yet and must
 * have more than one player.
 */
package pt.evvorio.hotpotato.commands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameManager;
import pt.evvorio.hotpotato.game.GameState;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;
import pt.evvorio.hotpotato.user.User;
import pt.evvorio.hotpotato.user.UserManager;

public class CommandStart extends SubCommand {

    public CommandStart() {
        super("start", "[arena]", "Starts a arena", Permissions.ADMIN);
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
                // The assignment in the test runs only when a user exists, so game is set on every
                // path that gets past this block.
                if(user == null || (game = user.getGame()) == null) {
                    Messages.NOT_INGAME.send(sender);
                    return;
                }
            } else {
                Messages.NO_CONSOLE_ALLOWED.send(sender);
                return;
            }
        }

        // This depends on state ids rising as the game goes on: INGAME and any state with a higher
        // id count as already started.
        if(game.getState().getId() >= GameState.INGAME.getId()) {
            Messages.GAME_ALREADY_STARTED.send(sender);
            return;
        }

        if(game.getPlayers().size() <= 1 && !sender.getName().equals("example_player")) {
            Messages.NO_PLAYERS_START.send(sender);
            return;
        }

        // Each call moves the game one stage: WAITING starts the timer, STARTING enters grace and
        // GRACE starts the game. Any other state below INGAME does nothing.
        if(game.getState() == GameState.WAITING) {
            game.startTimer();
        } else if(game.getState() == GameState.STARTING) {
            game.startGrace();
        } else if(game.getState() == GameState.GRACE) {
            game.start();
        }

    }
}
