/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;

/** All air until blocks are put; explosions and fireworks only print where they happen. */
public class CraftWorld implements World {
    private final String name;
    private final Map<String, CraftBlockState> blocks = Maps.newHashMap();
    private final net.minecraft.server.v1_8_R3.World handle = new net.minecraft.server.v1_8_R3.World(this);

    public CraftWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public net.minecraft.server.v1_8_R3.World getHandle() {
        return handle;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    /** The saved state of a block, null for air. */
    CraftBlockState getSaved(int x, int y, int z) {
        return blocks.get(x + "," + y + "," + z);
    }

    void save(int x, int y, int z, CraftBlockState state) {
        if (state == null) {
            blocks.remove(x + "," + y + "," + z);
        } else {
            blocks.put(x + "," + y + "," + z, state);
        }
    }

    @Override
    public boolean createExplosion(Location location, float power) {
        System.out.println("[world] explosion at " + place(location) + " power " + power);
        // Always true; the server returns false when the explosion is cancelled, and no event is
        // fired here that could cancel it.
        return true;
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        if (clazz != Firework.class) {
            throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        }
        System.out.println("[world] firework at " + place(location));
        return clazz.cast(new CraftFirework(location));
    }

    public static String place(Location location) {
        return location.getX() + " " + location.getY() + " " + location.getZ();
    }

    @Override
    public String toString() {
        return name;
    }
}
