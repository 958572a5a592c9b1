/*
 * Lets callers spawn a firework effect without depending on one server version's internals.
 */
package pt.evvorio.hotpotato.versions;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;

public interface IVersion {
    void spawnFirework(Location location, FireworkEffect effect);
}
