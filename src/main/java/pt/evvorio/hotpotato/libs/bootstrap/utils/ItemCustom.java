/*
 * Chainable builder that edits one wrapped item stack: name, lore, amount, durability,
 * enchantments, glow, leather colour, skull owner and, through the nested banner helper, banner
 * colour and patterns. Each meta edit follows the same read-modify-write cycle: fetch the meta,
 * change it, then write it back onto the stack. build hands out the wrapped stack itself.
 */
package pt.evvorio.hotpotato.libs.bootstrap.utils;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;

/**
 * Easy way of modifying an ItemStack with some useful methods.
 */
public class ItemCustom implements Listener {

    /**
     * The only state; every setter mutates this stack, and build returns it without copying.
     */
    private final ItemStack is;

    public ItemCustom(final Material mat) {
        is = new ItemStack(mat);
    }

    public ItemCustom(final ItemStack is) {
        // The incoming stack is cloned so edits made here never touch the caller's stack.
        this.is = is.clone();
    }

    @Override
    public ItemCustom clone() {
        // The new builder's constructor clones the current stack, so the copy and this builder
        // change independently.
        return new ItemCustom(this.build());
    }

    public ItemCustom setAmount(final int amount) {
        this.is.setAmount(amount);
        return this;
    }

    public ItemCustom setDisplayName(final String name) {
        final ItemMeta meta = this.is.getItemMeta();
        // Colour codes written with '&' are turned into real chat colour codes.
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        this.is.setItemMeta(meta);
        return this;
    }

    public String getDisplayName() {
        final ItemMeta meta = this.is.getItemMeta();
        return meta.getDisplayName();
    }

    public ItemCustom addLore(final String name) {
        // Null lines are skipped; each added line is prefixed with the gray colour code before
        // translation.
        if (name == null) {
            return this;
        }
        final ItemMeta meta = this.is.getItemMeta();
        List<String> lore = meta.getLore();
        if (lore == null) {
            lore = new ArrayList<String>();
        }
        // Existing lore is kept and the new line goes at the end.
        lore.add(ChatColor.translateAlternateColorCodes('&', "&7" + name));
        meta.setLore(lore);
        this.is.setItemMeta(meta);
        return this;
    }

    public ItemCustom addLore(final String... lore) {
        for (final String s : lore) {
            // The single-string overload adds its own gray prefix as well, so each of these lines
            // starts with that code twice.
            this.addLore("&7" + s);
        }
        return this;
    }

    public ItemCustom setLore(final String... lore) {
        // Clearing first makes this a replacement, not an append.
        this.clearLore();
        this.addLore(lore);
        return this;
    }

    public ItemCustom setDurability(final int durability) {
        // The value is cast to short, so numbers outside the short range wrap around.
        this.is.setDurability((short) durability);
        return this;
    }

    public ItemCustom setData(final int data) {
        // The data value is cast to a byte, keeping only its low eight bits.
        this.is.setData(new MaterialData(this.is.getType(), (byte) data));
        return this;
    }

    public ItemCustom setUnbreakable(final boolean value) {
        final ItemMeta meta = this.is.getItemMeta();
        // The unbreakable flag is hidden whether the item is being made breakable or unbreakable.
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        meta.spigot().setUnbreakable(value);
        this.is.setItemMeta(meta);
        return this;
    }

    public ItemCustom setGlowing(final boolean value) {
        // Knockback serves only as a visual glint; its line in the tooltip is hidden by
        // HIDE_ENCHANTS.
        final Enchantment glowing = Enchantment.ARROW_KNOCKBACK;

        final ItemMeta meta = this.is.getItemMeta();
        if (value) {
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            // The meta is written back before the enchantment is added, so the older meta copy
            // cannot overwrite the new enchantment.
            this.is.setItemMeta(meta);
            this.is.addUnsafeEnchantment(glowing, 1);
        } else {
            meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
            this.is.setItemMeta(meta);
            // Turning the glow off also removes any knockback enchantment the item already had and
            // shows the enchantment list again.
            this.is.removeEnchantment(glowing);
        }

        return this;
    }

    public ItemCustom addEnchantment(final Enchantment enchantment, final int level) {
        // Levels of zero or below are ignored; higher levels are applied without the usual level
        // limits.
        if (level > 0) {
            this.is.addUnsafeEnchantment(enchantment, level);
        }
        return this;
    }

    public ItemCustom addEnchantment(final Enchantment enchantment) {
        this.is.addUnsafeEnchantment(enchantment, 1);
        return this;
    }

    public ItemCustom setType(final Material material) {
        this.is.setType(material);
        return this;
    }

    public ItemCustom clearLore() {
        final ItemMeta meta = this.is.getItemMeta();
        meta.setLore(new ArrayList<String>());
        this.is.setItemMeta(meta);
        return this;
    }

    public ItemCustom clearEnchantments() {
        for (final Enchantment e : this.is.getEnchantments().keySet()) {
            this.is.removeEnchantment(e);
        }
        return this;
    }

    public ItemCustom setArmorColor(final Color color) {
        // Only the four leather armour pieces accept a colour; any other type is returned
        // unchanged.
        if (this.is.getType() == Material.LEATHER_BOOTS || this.is.getType() == Material.LEATHER_CHESTPLATE
                || this.is.getType() == Material.LEATHER_HELMET || this.is.getType() == Material.LEATHER_LEGGINGS) {
            final LeatherArmorMeta meta = (LeatherArmorMeta) this.is.getItemMeta();
            meta.setColor(color);
            this.is.setItemMeta(meta);
        }
        return this;
    }

    public ItemCustom setSkullOwner(final String owner) {
        // Calls on anything but a skull item are silently ignored.
        if (this.is.getType() == Material.SKULL_ITEM) {
            final SkullMeta meta = (SkullMeta) this.is.getItemMeta();
            meta.setOwner(owner);
            this.is.setItemMeta(meta);
        }
        return this;
    }

    public BannerCustom banner() {
        // The helper wraps this same builder, so banner edits change this item's stack.
        return new BannerCustom(this);
    }

    public Color getArmorColor() {
        // The meta is cast without a type check, so the item must be leather armour.
        final LeatherArmorMeta meta = (LeatherArmorMeta) this.is.getItemMeta();
        return meta.getColor();
    }

    public ItemStack build() {
        return is;
    }

    public static boolean equals(ItemStack one, ItemStack two) {
        // isSimilar compares type, data and meta but ignores stack size; a null first argument
        // throws.
        return one.isSimilar(two);
    }

    /**
     * Works directly on the wrapped item's stack; each method casts the meta to BannerMeta, so the
     * item must be a banner.
     */
    public static class BannerCustom {

        private ItemCustom item;

        public BannerCustom(ItemCustom item) {
            this.item = item;
        }

        public BannerCustom setColor(DyeColor color) {
            BannerMeta meta = (BannerMeta) this.item.is.getItemMeta();
            meta.setBaseColor(color);
            this.item.is.setItemMeta(meta);
            return this;
        }

        public BannerCustom addPattern(Pattern... patterns) {
            BannerMeta meta = (BannerMeta) this.item.is.getItemMeta();
            for (Pattern p : patterns)
                meta.addPattern(p);
            this.item.is.setItemMeta(meta);
            return this;
        }

        /**
         * Replaces the pattern at an existing index in the banner's layer order.
         */
        public BannerCustom setPattern(int index, Pattern pattern) {
            BannerMeta meta = (BannerMeta) this.item.is.getItemMeta();
            meta.setPattern(index, pattern);
            this.item.is.setItemMeta(meta);
            return this;
        }

        public BannerCustom removePattern(int index) {
            BannerMeta meta = (BannerMeta) this.item.is.getItemMeta();
            meta.removePattern(index);
            this.item.is.setItemMeta(meta);
            return this;
        }

        public Pattern getPattern(int index) {
            BannerMeta meta = (BannerMeta) this.item.is.getItemMeta();
            return meta.getPattern(index);
        }

        public List<Pattern> getPatterns() {
            BannerMeta meta = (BannerMeta) this.item.is.getItemMeta();
            return meta.getPatterns();
        }

        public ItemCustom getItemCustom() {
            return this.item;
        }

        public ItemStack build() {
            return this.item.build();
        }
    }
}
