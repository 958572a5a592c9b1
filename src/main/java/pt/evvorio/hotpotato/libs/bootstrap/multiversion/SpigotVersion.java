/*
 * Lists the supported server versions with numeric ids and version-string aliases, and indexes
 * them by both keys in static maps. getSound resolves a SoundConverter for this version by walking
 * down the ids until some version has a sound registered.
 */
package pt.evvorio.hotpotato.libs.bootstrap.multiversion;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.Sound;

public enum  SpigotVersion {

    SPIGOT8(0, "1.8-R0.1-SNAPSHOT", "1.8.3-R0.1-SNAPSHOT", "1.8.4-R0.1-SNAPSHOT", "1.8.5-R0.1-SNAPSHOT", "1.8.6-R0.1-SNAPSHOT",
            "1.8.7-R0.1-SNAPSHOT", "1.8.8-R0.1-SNAPSHOT"),
    SPIGOT9(1, "1.9-R0.1-SNAPSHOT");

    private final int id;
    private String[] aliases;
    private static Map<String, SpigotVersion> alias;
    private static Map<Integer, SpigotVersion> versions;

    /**
     * The search starts at this version and steps to id minus one. For CLICK on SPIGOT9 with no
     * SPIGOT9 entry, it tries id 0 and gets SPIGOT8's sound. Id -1 has no version, so the loop
     * ends and the method returns null.
     */
    public Sound getSound(SoundConverter converter){
        SpigotVersion version = this;
        Sound sound = null;

        while(version != null){
            if((sound = converter.sounds.get(version)) != null){
                break;
            }
            version = getVersion(version.getId() - 1);
        }

        return sound;
    }

    static {
        // The enum constants are built before this block runs, so the maps are filled here rather
        // than in the constructor.
        alias = Maps.newHashMap();
        versions = Maps.newHashMap();

        for (SpigotVersion type : values()) {
            versions.put(type.getId(), type);
            if (type.aliases != null) {
                for (String s : type.aliases) {
                    // Lowercased keys let getVersion(String) match aliases regardless of case.
                    alias.put(s.toLowerCase(), type);
                }
            }
        }
    }

    public static SpigotVersion getVersion(int id) {
        return versions.get(id);
    }

    public static SpigotVersion getVersion(String version) {
        return alias.get(version.toLowerCase());
    }

    SpigotVersion(int id, String... aliases) {
        this.id = id;
        this.aliases = aliases;
    }

    public int getId() {
        return id;
    }

    public String[] getAliases() {
        return aliases;
    }
}
