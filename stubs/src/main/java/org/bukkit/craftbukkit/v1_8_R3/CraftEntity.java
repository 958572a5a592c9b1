/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public abstract class CraftEntity implements Entity {
    private final UUID uniqueId;
    private Location location;
    private float fallDistance;
    private int fireTicks;
    private Entity passenger;
    private CraftEntity vehicle;

    protected CraftEntity(UUID uniqueId, Location location) {
        this.uniqueId = uniqueId;
        this.location = location.clone();
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    /** A copy: changing it does not move the entity. */
    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location location) {
        // Always succeeds here; the server refuses to teleport an entity carrying a passenger and
        // dismounts a riding one first.
        this.location = location.clone();
        return true;
    }

    @Override
    public float getFallDistance() {
        return fallDistance;
    }

    @Override
    public void setFallDistance(float distance) {
        this.fallDistance = distance;
    }

    @Override
    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public void setFireTicks(int ticks) {
        this.fireTicks = ticks;
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    @Override
    public boolean setPassenger(Entity passenger) {
        if (this.passenger instanceof CraftEntity) {
            ((CraftEntity) this.passenger).vehicle = null;
        }
        this.passenger = passenger;
        if (passenger instanceof CraftEntity) {
            ((CraftEntity) passenger).vehicle = this;
        }
        return true;
    }
}
