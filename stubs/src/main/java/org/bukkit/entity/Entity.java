/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {
    UUID getUniqueId();

    Location getLocation();

    boolean teleport(Location location);

    float getFallDistance();

    void setFallDistance(float distance);

    int getFireTicks();

    void setFireTicks(int ticks);

    Entity getVehicle();

    boolean setPassenger(Entity passenger);
}
