/*
 * Spawns an invisible firework at a location through the v1_9_R1 server internals, and it bursts
 * at once. spawnFirework builds a CustomFirework, adds the effect through its Bukkit Firework
 * meta, sets the position, hides it and adds it to the world. The tick method m broadcasts the
 * burst once and removes the entity.
 */
package pt.evvorio.hotpotato.versions;

import net.minecraft.server.v1_9_R1.EntityFireworks;
import net.minecraft.server.v1_9_R1.World;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.CraftWorld;
import org.bukkit.entity.Firework;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.meta.FireworkMeta;

public class v1_9_R1 implements IVersion {
    @Override
    public void spawnFirework(Location location, FireworkEffect effect) {
        CustomFirework nmsFirework = new CustomFirework(((CraftWorld) location.getWorld()).getHandle());

        Firework firework = (Firework) nmsFirework.getBukkitEntity();
        FireworkMeta meta = firework.getFireworkMeta();

        meta.addEffect(effect);
        // Writing the edited meta back attaches the effect to the entity.
        firework.setFireworkMeta(meta);
        nmsFirework.setPosition(location.getX(), location.getY(), location.getZ());

        nmsFirework.setInvisible(true);
        // This runs after the effect and position are set, so the first tick uses both.
        nmsFirework.world.addEntity(nmsFirework, CreatureSpawnEvent.SpawnReason.CUSTOM);
    }

    private class CustomFirework extends EntityFireworks {
        private boolean gone = false;

        public CustomFirework(World world) {
            super(world);
        }

        // Entity tick: detonates on the first tick instead of flying
        public void m()
        {
            // Keeps a later call of m from broadcasting again before the entity is removed.
            if (gone) {
                return;
            }
            // Only the server-side world, where isClientSide is false, bursts and kills the
            // entity.
            if (!this.world.isClientSide) {
                gone = true;
                world.broadcastEntityEffect(this, (byte) 17);
                die();
            }
        }
    }
}
