/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit;

public enum ChatColor {
    BLACK, DARK_AQUA, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, RED, LIGHT_PURPLE, YELLOW, WHITE
}
