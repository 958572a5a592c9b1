/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.event.entity.CreatureSpawnEvent;

/** The world's internals, as far as the plugin's firework needs them. */
public class World {
    public boolean isClientSide;
    private final CraftWorld world;

    public World(CraftWorld world) {
        this.world = world;
    }

    public CraftWorld getWorld() {
        return world;
    }

    /** The entity is ticked once. */
    public boolean addEntity(EntityFireworks entity, CreatureSpawnEvent.SpawnReason reason) {
        entity.t_();
        return true;
    }

    /** Status 17 is a firework's burst: printed with its place and effects. */
    public void broadcastEntityEffect(EntityFireworks entity, byte status) {
        if (status == 17) {
            System.out.println("[world] firework burst at " + entity.locX + " " + entity.locY + " " + entity.locZ
                    + " " + entity.getBukkitEntity().getFireworkMeta().getEffects());
        }
    }
}
