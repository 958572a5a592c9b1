/* Stand-in for the server internals (see README): declarations only, for the compiler; never run. */
package net.minecraft.server.v1_9_R1;

import org.bukkit.event.entity.CreatureSpawnEvent;

public class World {
    public boolean isClientSide;

    public boolean addEntity(EntityFireworks entity, CreatureSpawnEvent.SpawnReason reason) {
        throw new UnsupportedOperationException();
    }

    public void broadcastEntityEffect(EntityFireworks entity, byte status) {
        throw new UnsupportedOperationException();
    }
}
