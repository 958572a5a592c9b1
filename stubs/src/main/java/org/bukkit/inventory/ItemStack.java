/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaItem;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

/** Equal when type, amount, durability and meta are; no meta counts as an empty one. */
public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private MaterialData data;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public void setData(MaterialData data) {
        this.data = data;
    }

    /** A copy; changes count once given back to setItemMeta. Air has none. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        // With no meta set, Bukkit's item factory gives one that matches the material, while this
        // always gives a new CraftMetaItem.
        return meta == null ? new CraftMetaItem() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // This is always true here, whereas Bukkit returns false for meta that does not fit the
        // material.
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        // This throws on air, where Bukkit gives an empty map; the two enchantment methods below
        // likewise throw on air where Bukkit does nothing.
        return getItemMeta().getEnchants();
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        ItemMeta meta = getItemMeta();
        meta.addEnchant(enchantment, level, true);
        setItemMeta(meta);
    }

    public int removeEnchantment(Enchantment enchantment) {
        ItemMeta meta = getItemMeta();
        Integer level = meta.getEnchants().get(enchantment);
        meta.removeEnchant(enchantment);
        setItemMeta(meta);
        return level == null ? 0 : level;
    }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && stack.type == type && stack.durability == durability
                && Objects.equals(effectiveMeta(), stack.effectiveMeta());
    }

    private ItemMeta effectiveMeta() {
        return meta == null ? new CraftMetaItem() : meta;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && ((ItemStack) o).amount == amount && isSimilar((ItemStack) o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, effectiveMeta());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.durability = durability;
        copy.data = data;
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public String toString() {
        return type + (durability != 0 ? ":" + durability : "") + " x" + amount + (meta == null ? "" : " " + meta);
    }
}
