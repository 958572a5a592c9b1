/*
 * Loads a player's stats on join and saves them on quit. Each step is handed to the Bukkit
 * scheduler as an asynchronous task, so the UserManager work runs off the main server thread. Both
 * handlers listen at HIGHEST priority.
 */
package pt.evvorio.hotpotato.listeners;

import lombok.AllArgsConstructor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.user.UserManager;

@AllArgsConstructor
public class BaseListener implements Listener
{
    private final Main plugin;

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(final PlayerJoinEvent evt)
    {
        final Player player = evt.getPlayer();
        final UserManager userManager = this.plugin.getUserManager();

        // The task can run after this handler returns, so the Player and UserManager are read into
        // final locals first for the anonymous Runnable to capture.
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
        {
            @Override
            public void run()
            {
                userManager.downloadStats(player);
            }
        });
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerQuit(final PlayerQuitEvent evt)
    {
        final Player player = evt.getPlayer();
        final UserManager userManager = this.plugin.getUserManager();

        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
        {
            @Override
            public void run()
            {
                // Export runs in its own asynchronous task, separate from the download scheduled
                // on join.
                userManager.exportStats(player);
            }
        });
    }
}
