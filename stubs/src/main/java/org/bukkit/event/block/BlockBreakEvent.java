/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class BlockBreakEvent extends BlockEvent {
    private static final HandlerList handlers = new HandlerList();

    public BlockBreakEvent(Block block, Player player) {
        super(block, player);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
