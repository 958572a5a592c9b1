/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaItem;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class CraftFirework extends CraftEntity implements Firework {
    private FireworkMeta meta = new CraftMetaItem();

    public CraftFirework(Location location) {
        super(UUID.randomUUID(), location);
    }

    @Override
    public FireworkMeta getFireworkMeta() {
        return (FireworkMeta) meta.clone();
    }

    @Override
    public void setFireworkMeta(FireworkMeta meta) {
        // Only stores a copy; the server also sets flight time from power.
        this.meta = (FireworkMeta) meta.clone();
    }
}
