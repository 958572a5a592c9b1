/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.block;

import org.bukkit.SkullType;

public interface Skull extends BlockState {
    SkullType getSkullType();

    void setSkullType(SkullType type);

    String getOwner();

    boolean setOwner(String name);
}
