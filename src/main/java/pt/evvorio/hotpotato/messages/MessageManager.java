/*
 * Loads messages.yml and copies its text into the Messages enum, so every message and the shared
 * prefix are read from configuration on each load. The base config is loaded first; then each
 * constant gets the string stored under "messages." plus its derived key.
 */
package pt.evvorio.hotpotato.messages;

import org.bukkit.plugin.java.JavaPlugin;

import pt.evvorio.hotpotato.libs.bootstrap.config.IConfig;
import pt.evvorio.hotpotato.libs.bootstrap.config.IDefaultResource;
import pt.evvorio.hotpotato.libs.bootstrap.utils.PatternUtils;

public class MessageManager extends IConfig implements IDefaultResource {
    public MessageManager(JavaPlugin plugin) {
        super(plugin, "messages.yml");
    }

    @Override
    public void load() {
        super.load();
        // The prefix is set before the loop and stored statically, so every message sent
        // afterwards, including ones sent through send0, picks up the new value.
        Messages.PREFIX = configuration.getString("prefix");
        for (Messages messageEnum : Messages.values()) {
            // The key is the constant's name passed through PatternUtils.UNDERLINE with "-" as the
            // replacement, then lowercased, and then looked up under the "messages" section.
            String key = PatternUtils.UNDERLINE.replace(messageEnum.name(), "-")
                    .toLowerCase();

            if (key == null) {
                plugin.getLogger().warning(String.format(
                        "No inner message defined for enumeration %s",
                        messageEnum.toString()
                ));
            } else messageEnum.setMessage(
                    configuration.getString("messages." + key)
            );
        }
    }
}
