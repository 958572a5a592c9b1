/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.enchantments;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Constructing one registers it for getByName here, where Bukkit needs registerEnchantment.
 */
public class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = Maps.newHashMap();

    public static final Enchantment ARROW_KNOCKBACK = new Enchantment("ARROW_KNOCKBACK");

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public String getName() {
        return name;
    }

    public static Enchantment getByName(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
