/*
 * Handles signs for the plugin: creating, breaking and right-clicking them. A sign is claimed when
 * its first line is the plugin name in brackets, matched case-insensitively, and only admins may
 * create or break claimed signs. "join" signs are registered with SignManager against a game, and
 * right-clicking one joins that game. "top" signs are registered with LeaderboardManager along
 * with a leaderboard type and a place.
 */
package pt.evvorio.hotpotato.listeners;

import lombok.AllArgsConstructor;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameManager;
import pt.evvorio.hotpotato.game.GameState;
import pt.evvorio.hotpotato.game.Placeholders;
import pt.evvorio.hotpotato.leaderboards.LeaderboardManager;
import pt.evvorio.hotpotato.leaderboards.LeaderboardSign;
import pt.evvorio.hotpotato.leaderboards.LeaderboardType;
import pt.evvorio.hotpotato.libs.bootstrap.utils.NumberUtils;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;
import pt.evvorio.hotpotato.signs.SignLayout;
import pt.evvorio.hotpotato.signs.SignManager;

@AllArgsConstructor
public class SignListener implements Listener
{
    private final Main plugin;

    @EventHandler
    public void onSignChange(final SignChangeEvent evt)
    {
        final Player player = evt.getPlayer();
        final Block block = evt.getBlock();

        String line;
        // Signs whose first line does not match are ignored, so ordinary signs work as usual.
        if ((line = evt.getLine(0)) != null && line.equalsIgnoreCase("[" + this.plugin.getDescription().getName() + "]"))
        {
            if (!player.hasPermission(Permissions.ADMIN.getPermission()))
            {
                // Breaking the block drops the half-made sign, so nothing is left to register.
                block.breakNaturally();
                Messages.NO_PERMISSION.send(player);
                return;
            }

            final GameManager gameManager = this.plugin.getGameManager();
            final SignManager signManager = this.plugin.getSignManager();
            final LeaderboardManager boardManager = this.plugin.getLeaderboardManager();

            if ((line = evt.getLine(1)) != null)
            {
                if (line.equalsIgnoreCase("join"))
                {
                    final String arena;
                    final Game game;

                    // The third line must name an arena known to GameManager; if it is blank or
                    // unknown, the sign is destroyed.
                    if ((arena = evt.getLine(2)) == null || (game = gameManager.getGame(arena)) == null)
                    {
                        block.breakNaturally();
                        Messages.ARENA_NON_EXISTANT.send(player);
                        return;
                    }

                    if (block.getState() != null && block.getState() instanceof Sign)
                    {
                        final Sign sign = (Sign) block.getState();

                        // The sign is registered only when the block state really is a Sign.
                        // Otherwise nothing is stored and no message is sent.
                        signManager.addSign(game, sign.getLocation());
                        Messages.SIGN_ADDED.send(player);

                        final GameState state = game.getState();
                        final SignLayout layout = state.getSignLayout();

                        // All four lines are rewritten from the layout of the game's current
                        // state, with every placeholder filled in. A null layout line becomes an
                        // empty line.
                        for (int i = 0; i < 4; i++)
                        {
                            line = layout.getLine(i);

                            if (line != null)
                            {
                                for (final Placeholders placeholder : Placeholders.values())
                                {
                                    line = placeholder.replace(line, game);
                                }
                            }

                            evt.setLine(i, line == null ? "" : Messages.translate(line));
                        }
                    }
                }
                else if (line.equalsIgnoreCase("top"))
                {
                    final String type = evt.getLine(2);
                    LeaderboardType boardType = null;

                    try
                    {
                        if (type != null)
                        {
                            // The type is upper-cased before the enum lookup, so "kills" and
                            // "KILLS" are the same. An unknown name throws
                            // IllegalArgumentException, is caught, and leaves boardType null.
                            boardType = LeaderboardType.valueOf(type.toUpperCase());
                        }
                    }
                    catch (final IllegalArgumentException e)
                    {
                        // unknown type, handled below
                    }

                    if (boardType == null)
                    {
                        block.breakNaturally();
                        Messages.BOARD_TYPE_NON_EXISTANT.send(player);
                        return;
                    }

                    // Starting at Integer.MAX_VALUE lets the failure branch tell the two errors
                    // apart. A missing or non-numeric line leaves place at MAX_VALUE, so the
                    // player is asked to give a place. A line of "-2" parses to -2, which triggers
                    // the "over 0" message. Zero is accepted.
                    int place = Integer.MAX_VALUE;

                    if ((line = evt.getLine(3)) == null
                            || !NumberUtils.isInteger(line)
                            || (place = Integer.parseInt(line)) < 0)
                    {
                        block.breakNaturally();

                        if (place < 0)
                        {
                            Messages.NUMBER_OVER_X.send(player, place, 0);
                        }
                        else
                        {
                            Messages.MUST_SPECIFY_PLACE.send(player);
                        }

                        return;
                    }

                    // The location comes from the block itself, because no Sign state cast is made
                    // on this path.
                    final LeaderboardSign boardSign = new LeaderboardSign(block.getLocation(), boardType, place);
                    boardManager.addSign(boardSign);

                    Messages.SIGN_ADDED.send(player);
                }
            }
        }
    }

    @EventHandler
    public void onSignBreak(final BlockBreakEvent evt)
    {
        final Player player = evt.getPlayer();
        final Block block = evt.getBlock();

        // Arena signs are checked before leaderboard signs, and breaking an unregistered sign is
        // not affected here.
        if (block != null && block.getState() != null && block.getState() instanceof Sign)
        {
            final SignManager signManager = this.plugin.getSignManager();
            final LeaderboardManager boardManager = this.plugin.getLeaderboardManager();

            if (signManager.getSignArena(block.getLocation()) != null)
            {
                if (!player.hasPermission(Permissions.ADMIN.getPermission()))
                {
                    // Non-admins cannot break a registered sign, so its stored registration stays
                    // valid.
                    evt.setCancelled(true);
                    return;
                }

                signManager.removeSign(block.getLocation());
                Messages.SIGN_REMOVED.send(player);
            }
            else if (boardManager.getSign(block.getLocation()) != null)
            {
                if (!player.hasPermission(Permissions.ADMIN.getPermission()))
                {
                    evt.setCancelled(true);
                    return;
                }

                boardManager.removeSign(block.getLocation());
                Messages.SIGN_REMOVED.send(player);
            }
        }
    }

    @EventHandler
    public void onSignInteract(final PlayerInteractEvent evt)
    {
        final Player player = evt.getPlayer();
        final Block block = evt.getClickedBlock();
        final Action action = evt.getAction();

        // Only right-clicks on a block count. Left-clicks and air clicks are ignored.
        if (action != Action.RIGHT_CLICK_BLOCK)
        {
            return;
        }

        if (block != null && block.getState() != null && block.getState() instanceof Sign)
        {
            final SignManager signManager = this.plugin.getSignManager();
            final Game game = signManager.getSignGame(block.getLocation());

            if (game != null)
            {
                // The click is cancelled before the permission check, so players without
                // permission get no effect at all.
                evt.setCancelled(true);

                if (!player.hasPermission(Permissions.USER.getPermission()))
                {
                    return;
                }

                // Joining is left to Game.join; this listener does no checks on game state or
                // capacity.
                game.join(player);
            }
        }
    }
}
