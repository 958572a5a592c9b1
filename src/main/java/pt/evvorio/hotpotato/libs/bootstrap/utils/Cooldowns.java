package pt.evvorio.hotpotato.libs.bootstrap.utils;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;

/**
 * Utilities for manage/control cooldowns.
 */
public class Cooldowns {

    /**
     * Row is the player UUID, column the cooldown id, and the value an absolute expiry in epoch
     * millis. HashBasedTable is not thread-safe.
     */
    public static Table<UUID, String, Long> cooldowns = HashBasedTable.create();

    /**
     * Starts a specific cooldown for the player.
     *
     * @param player the player
     * @param id     the identifier
     * @param delay  the delay
     * @param unit   the time unit
     */
    public static void start(final Player player, final String id, final long delay, final TimeUnit unit) {
        start(player.getUniqueId(), id, delay, unit);
    }

    /**
     * Starts a specific cooldown for the player.
     *
     * @param uuid the player uuid
     * @param id   the cooldown identifier
     * @param delay the delay
     * @param unit the time unit
     */
    public static void start(final UUID uuid, final String id, final long delay, final TimeUnit unit) {
        // Replaces any running cooldown with the same id. For example, 5 SECONDS started at 1000
        // ms stores 6000.
        cooldowns.put(uuid, id, System.currentTimeMillis() + unit.toMillis(delay));
    }

    /**
     * Checks whether the player has finished the specified cooldown or not.
     *
     * @param player the player
     * @param id     the identifier
     * @return true if the cooldown has finished for the player
     */
    public static boolean hasEnded(final Player player, final String id) {
        return hasEnded(player.getUniqueId(), id);
    }

    /**
     * Checks whether the player has finished the specified cooldown or not.
     *
     * @param uuid the player's uuid
     * @param id   the cooldown's identifier
     * @return true if the cooldown has finished for the player
     */
    public static boolean hasEnded(final UUID uuid, final String id) {
        // A cooldown that was never started counts as ended.
        if (!cooldowns.contains(uuid, id)) {
            return true;
        }

        // An expired entry is removed as a side effect, so the table only holds cooldowns that
        // have been started and not yet checked past expiry.
        if (cooldowns.get(uuid, id) <= System.currentTimeMillis()) {
            cooldowns.remove(uuid, id);
            return true;
        }

        return false;
    }

    /**
     * Removes the cooldown specified instance (if present).
     *
     * @param player the player
     * @param id     the identifier
     * @return true if removed, false otherwise
     */
    public static boolean remove(final Player player, final String id) {
        return remove(player.getUniqueId(), id);
    }

    /**
     * Removes the cooldown specified instance (if present).
     *
     * @param uuid the player's uuid
     * @param id   the cooldown's identifier
     * @return true if removed, false otherwise
     */
    public static boolean remove(final UUID uuid, final String id) {
        // Returns true only if an entry existed, whether or not it had already expired.
        if (cooldowns.remove(uuid, id) != null) {
            return true;
        }
        return false;
    }

    /**
     * Gets time in millis for the specified cooldown to finish.
     *
     * @param player the player
     * @param id     the identifier
     * @return the time until the cooldown will finish
     */
    public static long getMillisLeft(final Player player, final String id) {
        return getMillisLeft(player.getUniqueId(), id);
    }

    /**
     * Gets time in millis for the specified cooldown to finish.
     *
     * @param uuid the player's uuid
     * @param id   the cooldown's identifier
     * @return the time until the cooldown will finish
     */
    public static long getMillisLeft(final UUID uuid, final String id) {
        if (!cooldowns.contains(uuid, id)) {
            return 0L;
        }

        // Expired entries are removed here as well, so this never returns a negative value.
        if (cooldowns.get(uuid, id) <= System.currentTimeMillis()) {
            cooldowns.remove(uuid, id);
            return 0L;
        }

        // Reads the clock a second time. The result can therefore be a few millis below the first
        // check, but it stays at least 0.
        return cooldowns.get(uuid, id) - System.currentTimeMillis();
    }

    /**
     * Gets time in seconds for the specified cooldown to finish.
     *
     * @param player the player
     * @param id     the identifier
     * @return the time until the cooldown will finish
     */
    public static int getSecondsLeft(final Player player, final String id) {
        return getSecondsLeft(player.getUniqueId(), id);
    }

    /**
     * Gets time in seconds for the specified cooldown to finish.
     *
     * @param uuid the player's uuid
     * @param id   the cooldown's identifier
     * @return the time until the cooldown will finish
     */
    public static int getSecondsLeft(final UUID uuid, final String id) {
        // Integer division truncates, then 1 is added. For example, 1500 ms left gives 1 + 1 = 2,
        // and 0 ms left gives 1.
        return (int) TimeUnit.MILLISECONDS.toSeconds(getMillisLeft(uuid, id)) + 1;
    }

    /**
     * Removes all cooldowns.
     */
    public static void reset() {
        cooldowns.clear();
    }

}
