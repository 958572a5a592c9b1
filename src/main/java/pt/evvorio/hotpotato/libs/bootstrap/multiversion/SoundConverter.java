/*
 * Registers, for each sound constant, the Bukkit Sound it uses on each server version, skipping
 * any names the running server's Sound enum lacks.
 */
package pt.evvorio.hotpotato.libs.bootstrap.multiversion;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.Sound;

public enum SoundConverter {

    CLICK {{
        add(SpigotVersion.SPIGOT8, "CLICK");
        add(SpigotVersion.SPIGOT9, "BLOCK_NOTE_HAT");
    }};

    protected Map<SpigotVersion, Sound> sounds = Maps.newHashMap();

    protected void add(SpigotVersion version, String sound) {
        try {
            // When valueOf rejects an unknown name, that version gets no entry, and
            // SpigotVersion.getSound falls back to an earlier version.
            sounds.put(version, Sound.valueOf(sound.toUpperCase()));
        } catch (IllegalArgumentException ignored) {
        }
    }
}
