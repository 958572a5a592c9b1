/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit;

/** The materials that the plugin, its default files and the server use; a 1.8 list (no SHIELD). */
public enum Material {
    AIR, STONE, TNT, WALL_SIGN, SIGN_POST, SKULL, BARRIER, STAINED_GLASS_PANE,
    SKULL_ITEM, DIAMOND_SWORD, LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS,
    FIREWORK, ARROW, POTATO_ITEM, BED;

    /** The name in any case, spaces or dashes for underscores; null when unknown. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase().replaceAll("[ -]", "_"));
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
