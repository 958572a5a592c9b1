/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    boolean createExplosion(Location location, float power);

    <T extends Entity> T spawn(Location location, Class<T> clazz);
}
