/*
 * Pairs an item stack with the inventory slot it belongs in, built from a configuration section,
 * so it can be placed into a player's inventory or compared with a stack.
 */
package pt.evvorio.hotpotato.libs.bootstrap.utils;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@AllArgsConstructor
@Getter
public class ConfigItem {

    private final ItemStack item;
    private final int slot;

    public void equip(Player player) {
        player.getInventory().setItem(slot, item);
    }

    public boolean equals(ItemStack item) {
        return this.item.equals(item);
    }

    public static ConfigItem read(ConfigurationSection section) {
        ItemCustom item = ItemUtils.read(section.getString("item"));
        int slot = section.getInt("slot", 0);
        // A null result means the "item" string did not parse; a missing "slot" key defaults to
        // slot 0.
        return item == null ? null : new ConfigItem(item.build(), slot);
    }
}
