/* Stand-in for the server internals (see README): declarations only, for the compiler; never run. */
package net.minecraft.server.v1_9_R1;

import org.bukkit.entity.Entity;

public class EntityFireworks {
    public World world;

    public EntityFireworks(World world) {
        this.world = world;
    }

    public Entity getBukkitEntity() {
        throw new UnsupportedOperationException();
    }

    public void setPosition(double x, double y, double z) {
    }

    public void setInvisible(boolean invisible) {
    }

    public void m() {
    }

    public void die() {
    }
}
