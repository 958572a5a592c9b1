/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/** A copy of a block; update writes it back. */
public interface BlockState {
    Material getType();

    Location getLocation();

    MaterialData getData();

    boolean update(boolean force);
}
