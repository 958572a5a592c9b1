/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package net.minecraft.server.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftFirework;

public class EntityFireworks {
    public World world;
    public double locX, locY, locZ;
    private boolean invisible, dead;
    private CraftFirework bukkitEntity;

    public EntityFireworks(World world) {
        this.world = world;
    }

    public CraftFirework getBukkitEntity() {
        if (bukkitEntity == null) {
            bukkitEntity = new CraftFirework(new Location(world.getWorld(), locX, locY, locZ));
        }
        return bukkitEntity;
    }

    public void setPosition(double x, double y, double z) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /** The entity's tick: a firework flies on. */
    public void t_() {
    }

    public void die() {
        this.dead = true;
    }
}
