/*
 * Shows the sending player's saved statistics as five chat lines: coins, deaths, hits, games and
 * wins. The player's UUID is looked up in the user manager, and a null result is read as
 * statistics being turned off on this server.
 */
package pt.evvorio.hotpotato.commands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.commands.interfaces.IPlayerCommand;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;
import pt.evvorio.hotpotato.user.UserManager;
import pt.evvorio.hotpotato.user.stats.UserStats;

public class CommandStats extends SubCommand implements IPlayerCommand {

    public CommandStats() {
        super("stats", null, "Shows some of your statistics", Permissions.USER);
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        Main plugin = Main.getInstance();
        UserManager userManager = plugin.getUserManager();

        // The cast has no check, so a console sender would get a ClassCastException here. The
        // class is marked IPlayerCommand for senders that must be players.
        Player player = (Player) sender;
        UserStats stats = userManager.getStats(player.getUniqueId());

        if(stats == null) {
            Messages.send0(sender, "&cStatistics are disabled in this server!");
            return;
        }

        Messages.send0(sender, "&bCoins: &f" + stats.getCoins());
        Messages.send0(sender, "&bDeaths: &f" + stats.getDeaths());
        Messages.send0(sender, "&bHits: &f" + stats.getHits());
        Messages.send0(sender, "&bGames: &f" + stats.getGames());
        Messages.send0(sender, "&bWins: &f" + stats.getWins());
    }
}
