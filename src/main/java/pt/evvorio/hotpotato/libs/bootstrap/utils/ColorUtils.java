/*
 * Maps a dye colour to the closest chat colour with a single switch, so text can be tinted to
 * match a dyed item, wool or banner.
 */
package pt.evvorio.hotpotato.libs.bootstrap.utils;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;

/**
 * Utilities to work with the colours.
 */
public class ColorUtils {

    /**
     * Gets ChatColor from the provided DyeColor.
     *
     * @param color the DyeColor
     * @return the ChatColor
     */
    public static ChatColor getColor(final DyeColor color) {
        // Several dyes share one chat colour, for example BROWN and ORANGE both give GOLD and
        // MAGENTA shares RED, so the mapping cannot be reversed.
        switch (color) {
            case BROWN:
            case ORANGE:
                return ChatColor.GOLD;
            case MAGENTA:
            case RED:
                return ChatColor.RED;
            case BLUE:
            case LIGHT_BLUE:
                return ChatColor.BLUE;
            case YELLOW:
                return ChatColor.YELLOW;
            case GREEN:
            case LIME:
                return ChatColor.GREEN;
            case PINK:
                return ChatColor.LIGHT_PURPLE;
            case GRAY:
                return ChatColor.DARK_GRAY;
            case SILVER:
                return ChatColor.GRAY;
            case CYAN:
                return ChatColor.DARK_AQUA;
            case PURPLE:
                return ChatColor.DARK_PURPLE;
            case BLACK:
                return ChatColor.BLACK;
            // Any dye not listed above, WHITE included, falls back to WHITE; a null dye throws on
            // the switch.
            default:
                return ChatColor.WHITE;
        }
    }

}
