/*
 * Parses a one-line text description into an item. The line is split on PatternUtils.SPACE: the
 * first token holds a material name with an optional numeric durability, separated by
 * PatternUtils.DOUBLE_DOT. Each later token is either a bare amount or a key and value, and the
 * key picks the enum constant whose parse method applies it. Keys are looked up case-insensitively
 * in a map built once from every constant's identifiers.
 */
package pt.evvorio.hotpotato.libs.bootstrap.utils;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

/**
 * Utilities what handles item modifications by defined identifiers.
 */
public enum ItemUtils {
    NAME("name", "title") {
        @Override
        public void parse(final ItemCustom item, final String[] read) {
            // Each UNDERLINE match becomes a space, so a single token can carry a multi-word name.
            item.setDisplayName(PatternUtils.UNDERLINE.replace(read[1], ' '));
        }
    }
    , LORE("lore", "desc", "description") {
        @Override
        public void parse(final ItemCustom item, final String[] read) {
            // Each piece split by LINE becomes its own lore line.
            for (final String s : PatternUtils.LINE.split(read[1])) {
                item.addLore(PatternUtils.UNDERLINE.replace(s, ' '));
            }
        }
    }
    , SKULL("skull", "owner", "player") {
        @Override
        public void parse(final ItemCustom item, final String[] read) {
            item.setSkullOwner(read[1]);
        }
    }
    , ENCHANT("enchant", "enchantment") {
        @Override
        public void parse(final ItemCustom item, final String[] read) {
            final Enchantment enchantment = Enchantment.getByName(read[1]);
            if (enchantment == null) {
                return;
            }

            // The optional third piece sets the level when it is an integer, otherwise 1; Math.max
            // lifts 0 or negative levels to 1, so "-2" gives level 1.
            final int level = read.length > 2 ? NumberUtils.isInteger(read[2]) ? Integer.parseInt(read[2]) : 1 : 1;
            item.addEnchantment(enchantment, Math.max(1, level));
        }
    };

    private static Map<String, ItemUtils> idMap;
    private final String[] identifiers;

    ItemUtils(final String... identifiers) {
        this.identifiers = identifiers;
    }

    public abstract void parse(ItemCustom item, final String[] read);

    public static ItemCustom read(final String line) {
        if (line == null) {
            return null;
        }

        final String[] split = PatternUtils.SPACE.split(line);
        if (split.length == 0) {
            return null;
        }

        final String core = split[0];
        final String[] coreSplit = PatternUtils.DOUBLE_DOT.split(core);
        ItemCustom item = null;

        // An unknown material makes the whole line yield null.
        final Material material = Material.matchMaterial(coreSplit[0]);
        if (material == null) {
            return null;
        }

        int data;
        item = new ItemCustom(material);
        // Durability is set only when the second piece is an integer of zero or more; anything
        // else leaves the default.
        if (coreSplit.length > 1 && NumberUtils.isInteger(coreSplit[1])) {
            data = Integer.parseInt(coreSplit[1]);
            if (data >= 0) {
                item.setDurability(data);
            }
        }

        // Only the first bare integer token is applied as the amount. With bare tokens 3 and then
        // 5, the amount is 3 and 5 is ignored. A 0 leaves later tokens free to set it, while a
        // negative value blocks them without being applied.
        int amount = 0;

        for (int i = 1; i < split.length; i++) {
            final String part = split[i];
            final String[] partSplit = PatternUtils.DOUBLE_DOT.split(part);
            if (partSplit.length < 2) {
                if (amount == 0 && NumberUtils.isInteger(partSplit[0])) {
                    if ((amount = Integer.parseInt(partSplit[0])) > 0) {
                        item.setAmount(amount);
                    }
                }
            } else {
                // Unknown keys are skipped; the whole split array is passed on, so parsers read
                // the value at index 1 and any extras after it.
                final ItemUtils util = idMap.get(partSplit[0].toLowerCase());
                if (util != null) {
                    util.parse(item, partSplit);
                }
            }
        }

        return item;
    }

    public String[] getIdentifiers() {
        return identifiers;
    }

    static {
        // Runs once the constants exist; if two constants shared an identifier, the one declared
        // later would win.
        idMap = Maps.newHashMap();
        for (final ItemUtils item : values()) {
            if (item.getIdentifiers() != null) {
                for (final String id : item.getIdentifiers()) {
                    idMap.put(id.toLowerCase(), item);
                }
            }
        }
    }
}
