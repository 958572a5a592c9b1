/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.FireworkEffect;
import org.bukkit.block.banner.Pattern;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** One meta class for every item: name, lore, flags, enchantments, owner, colour, patterns, effects. */
public class CraftMetaItem implements ItemMeta, BannerMeta, FireworkMeta, LeatherArmorMeta, SkullMeta {
    private String displayName;
    private List<String> lore;
    private Set<ItemFlag> flags = Sets.newHashSet();
    private Map<Enchantment, Integer> enchants = Maps.newLinkedHashMap();
    private String owner;
    private Color color;
    private DyeColor baseColor;
    private List<Pattern> patterns = Lists.newArrayList();
    private List<FireworkEffect> effects = Lists.newArrayList();
    private Spigot spigot = new Spigot();

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : Lists.newArrayList(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : Lists.newArrayList(lore);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return Maps.newLinkedHashMap(enchants);
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The restriction flag is ignored and any level is stored, whereas the server refuses a
        // level outside the enchantment's range unless the flag is set; the result is true unless
        // that same level was already there.
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    @Override
    public boolean removeEnchant(Enchantment enchantment) {
        return enchants.remove(enchantment) != null;
    }

    @Override
    public void addItemFlags(ItemFlag... flags) {
        for (ItemFlag flag : flags) {
            this.flags.add(flag);
        }
    }

    @Override
    public void removeItemFlags(ItemFlag... flags) {
        for (ItemFlag flag : flags) {
            this.flags.remove(flag);
        }
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public boolean setOwner(String owner) {
        // Always true; the server's skull meta returns false for a name longer than 16 characters.
        this.owner = owner;
        return true;
    }

    @Override
    public Color getColor() {
        // Null until set; the server's leather meta gives the default leather colour instead, and
        // setColor(null) resets to it.
        return color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public void setBaseColor(DyeColor color) {
        this.baseColor = color;
    }

    @Override
    public List<Pattern> getPatterns() {
        return Lists.newArrayList(patterns);
    }

    @Override
    public void addPattern(Pattern pattern) {
        patterns.add(pattern);
    }

    @Override
    public Pattern getPattern(int i) {
        return patterns.get(i);
    }

    @Override
    public Pattern removePattern(int i) {
        return patterns.remove(i);
    }

    @Override
    public void setPattern(int i, Pattern pattern) {
        patterns.set(i, pattern);
    }

    @Override
    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    @Override
    public List<FireworkEffect> getEffects() {
        return Lists.newArrayList(effects);
    }

    @Override
    public CraftMetaItem clone() {
        CraftMetaItem copy = new CraftMetaItem();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.flags = Sets.newHashSet(flags);
        copy.enchants = Maps.newLinkedHashMap(enchants);
        copy.owner = owner;
        copy.color = color;
        copy.baseColor = baseColor;
        copy.patterns = Lists.newArrayList(patterns);
        copy.effects = Lists.newArrayList(effects);
        copy.spigot.setUnbreakable(spigot.isUnbreakable());
        return copy;
    }

    private List<Object> fields() {
        return Lists.<Object>newArrayList(displayName, lore, flags, enchants, owner, color, baseColor, patterns,
                effects, spigot.isUnbreakable());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftMetaItem && fields().equals(((CraftMetaItem) o).fields());
    }

    @Override
    public int hashCode() {
        return fields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (displayName != null) {
            text.append("name=").append(displayName);
        }
        if (lore != null) {
            text.append(" lore=").append(lore);
        }
        if (!enchants.isEmpty()) {
            text.append(" enchants=").append(enchants);
        }
        if (owner != null) {
            text.append(" owner=").append(owner);
        }
        return "{" + text.toString().trim() + "}";
    }
}
