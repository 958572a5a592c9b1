/*
 * Defines the plugin's chat messages, each holding text that MessageManager fills in on load. A
 * message is sent by applying any replacement arguments, prepending the shared PREFIX and
 * translating '&' colour codes. Until a constant has been given text, sending it does nothing.
 */
package pt.evvorio.hotpotato.messages;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;

import pt.evvorio.hotpotato.libs.bootstrap.utils.StringUtils;

public enum Messages {
    NO_PERMISSION,
    NO_CONSOLE_ALLOWED,
    NO_PLAYER_ALLOWED,
    UNKNOWN_COMMAND,
    WRONG_USAGE,
    GAME_FORCED_STOP_ADMIN,
    GAME_FORCED_STOP_RELOAD,
    ARENA_EXISTANT,
    ARENA_NON_EXISTANT,
    ARG_NOT_NUMBER,
    NUMBER_OVER_X,
    NUMBER_BETWEEN_XY,
    NUMBER_UNDER_X,
    NO_ARENAS,
    ARENA_CREATED,
    ARENA_REMOVED,
    MAIN_LOBBY_DEFINED,
    MAIN_LOBBY_UNDEFINED,
    ARENA_LOBBY_DEFINED,
    ARENA_SPECTATE_DEFINED,
    ARENA_ADDED_SPAWN,
    ARENA_INCORRECTLY_SETUP,
    SIGN_ADDED,
    SIGN_REMOVED,
    NO_PLAYERS_START,
    ALREADY_INGAME,
    NOT_INGAME,
    GAME_ALREADY_STARTED,
    GAME_FULL,
    USER_JOINED,
    USER_LEFT,
    GAME_STARTS,
    TIMER_INTERRUPTED,
    GAME_STARTED,
    GRACE_ENDS,
    GRACE_ENDED,
    PLAYER_IS_POTATO,
    PLAYER_PASSED_POTATO,
    PLAYER_EXPLODED,
    YOU_DIED,
    USER_WON,
    ADDED_X_COINS,
    BOARD_TYPE_NON_EXISTANT,
    MUST_SPECIFY_PLACE;

    public static String PREFIX;

    private String message;

    /**
     * Returns silently when no text was loaded for this constant. StringUtils.replace runs only
     * when at least one replacement value is passed, so messages without arguments are sent
     * unchanged.
     */
    public void send(CommandSender sender, Object ...replaces) {
        if (message != null) {
            String msg = message;
            if (replaces != null && replaces.length > 0)
                msg = StringUtils.replace(msg, replaces);
            send0(sender, msg);
        }
    }

    /**
     * Public and static so callers can send any string with the same prefix and colour handling. A
     * null prefix or message counts as empty, and nothing is sent when both are empty. For
     * example, prefix "&6[HP] " with message "&cNo" produces "&6[HP] &cNo" before translation.
     */
    public static void send0(CommandSender sender, String message) {
        String msg = (PREFIX == null ? "" : PREFIX) +
                (message == null ? "" : message);

        if (!msg.isEmpty())
            sender.sendMessage(translate(msg));
    }

    /**
     * Uses Bungee's ChatColor to turn '&'-prefixed colour codes into Minecraft's own formatting
     * codes. Sign lines also go through this.
     */
    public static String translate(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Protected, so within the package it can be called by MessageManager.load, which is how text
     * reaches each constant.
     */
    protected void setMessage(String message) {
        this.message = message;
    }
}
