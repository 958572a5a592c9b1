/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta extends Cloneable {
    String getDisplayName();

    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lore);

    Map<Enchantment, Integer> getEnchants();

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    boolean removeEnchant(Enchantment enchantment);

    void addItemFlags(ItemFlag... flags);

    void removeItemFlags(ItemFlag... flags);

    ItemMeta clone();

    Spigot spigot();

    class Spigot {
        /**
         * The flag is kept here, whereas Bukkit's base Spigot class throws
         * UnsupportedOperationException from both methods and the server's subclass keeps it.
         */
        private boolean unbreakable;

        public void setUnbreakable(boolean unbreakable) {
            this.unbreakable = unbreakable;
        }

        public boolean isUnbreakable() {
            return unbreakable;
        }
    }
}
