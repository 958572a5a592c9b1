package pt.evvorio.hotpotato.libs.bootstrap.config;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file in the plugin's data folder. A subclass that is an IDefaultResource gets the file
 * copied out of the plugin jar when it is missing.
 */
public abstract class IConfig {

    protected final JavaPlugin plugin;
    protected final File file;
    protected FileConfiguration configuration;

    public IConfig(JavaPlugin plugin, String fileName) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), fileName);
    }

    public void load() {
        if (!file.exists() && this instanceof IDefaultResource) {
            plugin.saveResource(file.getName(), false);
        }
        configuration = YamlConfiguration.loadConfiguration(file);
    }

    public void save() {
        try {
            configuration.save(file);
        } catch (IOException ex) {
            plugin.getLogger().warning("Could not save " + file.getName() + ": " + ex.getMessage());
        }
    }
}
