/*
 * Finds out at construction which server build is running. It reads the server's package version
 * token for logging, then picks SPIGOT8 or SPIGOT9 by checking whether the Material enum has a
 * SHIELD constant.
 */
package pt.evvorio.hotpotato.libs.bootstrap.reflection;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

import pt.evvorio.hotpotato.libs.bootstrap.multiversion.SpigotVersion;

public class ReflectionManager {
    private final JavaPlugin plugin;
    private String version;
    private SpigotVersion spigot;

    public ReflectionManager(JavaPlugin plugin) {
        this.plugin = plugin;
        // The server class package is split on dots and the fourth segment is kept. For example,
        // "org.bukkit.craftbukkit.v1_8_R3" gives "v1_8_R3".
        this.version = Bukkit.getServer().getClass().getPackage().getName().split("[.]")[3];

        this.plugin.getLogger().info("Detected spigot's " + version + ", adapting reflection!");
        try {
            // If SHIELD is missing, valueOf throws IllegalArgumentException and SPIGOT8 is chosen
            // instead.
            Material.valueOf("SHIELD");
            spigot = SpigotVersion.SPIGOT9;
        } catch (IllegalArgumentException ignored) {
            spigot = SpigotVersion.SPIGOT8;
        }
    }

    public String getVersion() {
        return version;
    }

    public SpigotVersion getSpigot() {
        return spigot;
    }
}
