/*
 * Keeps players who have a User record from changing the world or their inventory, and turns
 * in-game hits into the potato-passing mechanic. Each handler looks up the User by the player's
 * UUID, and a non-null result is what marks a player as managed. Most handlers simply cancel the
 * event for managed players. The interact and quit handlers route players out through Game.leave.
 * The damage handler lets only eligible player-on-player hits through, with zero damage, so that
 * hits can be counted and the potato handed on.
 */
package pt.evvorio.hotpotato.listeners;

import lombok.AllArgsConstructor;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.config.ConfigManager;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameState;
import pt.evvorio.hotpotato.user.User;
import pt.evvorio.hotpotato.user.UserManager;
import pt.evvorio.hotpotato.user.stats.UserStats;

@AllArgsConstructor
public class GameListener implements Listener
{
    private final Main plugin;

    @EventHandler
    public void onBlockBreak(final BlockBreakEvent evt)
    {
        final Player player = evt.getPlayer();
        final UserManager userManager = this.plugin.getUserManager();
        // A null User means the player is not managed here, so the event is left to other plugins
        // and vanilla rules.
        final User user = userManager.getUser(player.getUniqueId());

        if (user != null)
        {
            evt.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockPlace(final BlockPlaceEvent evt)
    {
        final Player player = evt.getPlayer();
        final UserManager userManager = this.plugin.getUserManager();
        final User user = userManager.getUser(player.getUniqueId());

        if (user != null)
        {
            evt.setCancelled(true);
        }
    }

    @EventHandler
    public void onItemDrop(final PlayerDropItemEvent evt)
    {
        final Player player = evt.getPlayer();
        final UserManager userManager = this.plugin.getUserManager();
        final User user = userManager.getUser(player.getUniqueId());

        if (user != null)
        {
            evt.setCancelled(true);
        }
    }

    @EventHandler
    public void onItemPickup(final PlayerPickupItemEvent evt)
    {
        final Player player = evt.getPlayer();
        final UserManager userManager = this.plugin.getUserManager();
        final User user = userManager.getUser(player.getUniqueId());

        if (user != null)
        {
            evt.setCancelled(true);
        }
    }

    @EventHandler
    public void onFoodLevelChange(final FoodLevelChangeEvent evt)
    {
        // Hunger events can come from non-player entities, and only players have a User record to
        // look up.
        if (!(evt.getEntity() instanceof Player))
        {
            return;
        }

        final Player player = (Player) evt.getEntity();
        final UserManager userManager = this.plugin.getUserManager();
        final User user = userManager.getUser(player.getUniqueId());

        if (user != null)
        {
            evt.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent evt)
    {
        // The clicker is a HumanEntity, so it is checked to be a Player before the cast.
        if (!(evt.getWhoClicked() instanceof Player))
        {
            return;
        }

        final Player player = (Player) evt.getWhoClicked();
        final UserManager userManager = this.plugin.getUserManager();
        final User user = userManager.getUser(player.getUniqueId());

        if (user != null)
        {
            evt.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerInteract(final PlayerInteractEvent evt)
    {
        final Player player = evt.getPlayer();
        final UserManager userManager = this.plugin.getUserManager();
        final User user = userManager.getUser(player.getUniqueId());

        if (user != null)
        {
            // Every interaction by a managed player is cancelled, including the leave click
            // itself.
            evt.setCancelled(true);

            final ConfigManager configManager = this.plugin.getConfigManager();
            final ItemStack hand = player.getInventory().getItemInHand();

            // The held stack must equal the configured leave item; any other item just has its
            // interaction cancelled.
            if (configManager.getLeaveItem().equals(hand))
            {
                final Game game = user.getGame();
                game.leave(player, true, false);
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(final PlayerQuitEvent evt)
    {
        final Player player = evt.getPlayer();
        final UserManager userManager = this.plugin.getUserManager();
        final User user = userManager.getUser(player.getUniqueId());

        if (user != null)
        {
            final Game game = user.getGame();
            // A User can exist with no game, so the null check keeps leave from being called on
            // nothing.
            if (game != null)
            {
                game.leave(player, true, false);
            }
        }
    }

    @EventHandler
    public void onEntityDamage(final EntityDamageEvent evt)
    {
        final Entity entity = evt.getEntity();

        if (!(entity instanceof Player))
        {
            return;
        }

        final UserManager userManager = this.plugin.getUserManager();
        final Player player = (Player) entity;
        final User user = userManager.getUser(player.getUniqueId());

        // Players who have no User or are not in a game take damage as normal.
        if (user == null || user.getGame() == null)
        {
            return;
        }

        // From here on, all damage to an in-game player is cancelled by default, which covers
        // fall, fire and other non-entity causes. Only the same-game player hit below reverses
        // this.
        evt.setCancelled(true);

        // Spectators and games outside INGAME keep the cancellation and never reach the hit logic.
        if (user.isSpectating())
        {
            return;
        }

        final Game game = user.getGame();

        if (game.getState() != GameState.INGAME)
        {
            return;
        }

        if (evt instanceof EntityDamageByEntityEvent)
        {
            final EntityDamageByEntityEvent damageEvt = (EntityDamageByEntityEvent) evt;
            final Entity attacker = damageEvt.getDamager();

            if (!(attacker instanceof Player))
            {
                return;
            }

            final Player damager = (Player) attacker;
            final User pusher = userManager.getUser(damager.getUniqueId());

            // The attacker must also be an active, non-spectating player. Arrows and other
            // projectiles fail the Player check above, so ranged hits stay cancelled.
            if (pusher == null || pusher.getGame() == null || pusher.isSpectating())
            {
                return;
            }

            // The games are compared by reference, so players in two different arenas cannot hit
            // each other.
            if (pusher.getGame() != user.getGame())
            {
                return;
            }

            // Hits between players of the same game go through without damage
            evt.setCancelled(false);
            evt.setDamage(0.0d);

            // Every valid hit counts toward the attacker's hit total, whether or not they hold the
            // potato.
            UserStats stats = userManager.getStats(damager.getUniqueId());
            if (stats != null)
            {
                stats.setHits(stats.getHits() + 1);
            }

            // A pass needs both things: the attacker's UUID must be the game's current potato
            // holder, and the held stack must equal the configured potato item. The holder hitting
            // with an empty hand counts a hit but keeps the potato.
            if (game.getPotato() != null && game.getPotato().equals(damager.getUniqueId()))
            {
                final ConfigManager configManager = this.plugin.getConfigManager();
                final ItemStack hand = damager.getInventory().getItemInHand();

                if (configManager.getPotatoItem().equals(hand))
                {
                    game.passPotato(user, player, damager);
                }
            }
        }
    }
}
