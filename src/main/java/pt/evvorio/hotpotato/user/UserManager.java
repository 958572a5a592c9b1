/*
 * Keeps per-player user objects and game stats in memory and syncs the stats with a MySQL table.
 * load clears both caches, creates the table if it is missing and bulk-downloads rows for everyone
 * online. downloadStats and exportStats handle one player at a time, exportOnlineStats writes the
 * stats of all cached online players in one transaction, and getTopPlayers ranks rows read
 * straight from the table. Each database method skips its SQL when the config manager returns no
 * connection, and SQL errors are printed rather than thrown.
 */
package pt.evvorio.hotpotato.user;

import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.config.ConfigManager;
import pt.evvorio.hotpotato.leaderboards.LeaderboardType;
import pt.evvorio.hotpotato.libs.bootstrap.mysql.SQLConnection;
import pt.evvorio.hotpotato.user.stats.UserStats;

/**
 * Lombok generates a constructor taking only the plugin, since it is the sole final field; both
 * caches start empty and are filled by the methods below.
 */
@RequiredArgsConstructor
public class UserManager {

    /**
     * Formatted into every statement with String.format, because a table name cannot be a bound
     * parameter.
     */
    private static final String TABLE = "potato_users";

    private final Main plugin;

    /**
     * Filled only by insertUser and emptied by removeUser or load; it is independent of the stats
     * cache.
     */
    private Map<UUID, User> users = Maps.newHashMap();
    /**
     * Holds an entry for each player whose row was downloaded or defaulted; exportStats removes
     * the entry when it writes.
     */
    private Map<UUID, UserStats> stats = Maps.newHashMap();

    /**
     * Replaces any user already stored for the same player.
     */
    public void insertUser(Player player, User user) {
        this.users.put(player.getUniqueId(), user);
    }

    /**
     * Returns null when no user was stored for this player.
     */
    public User removeUser(Player player) {
        return this.users.remove(player.getUniqueId());
    }

    @SneakyThrows
    public void load() {
        // Cached stats are discarded here without being written to the table.
        users.clear();
        stats.clear();

        ConfigManager cfg = plugin.getConfigManager();
        SQLConnection handler = cfg.getConnection();

        // With no connection both caches stay empty, so getStats returns null for every player.
        if (handler != null) {
            // The UNIQUE constraint on uuid is what lets the export statements update an existing
            // row instead of inserting a second one.
            try (PreparedStatement statement =
                         handler.getConnection().prepareStatement(String.format(
                                 "CREATE TABLE IF NOT EXISTS %s (id int(11) NOT NULL AUTO_INCREMENT," +
                                         "uuid varchar(36) NOT NULL," +
                                         "name varchar(16) NOT NULL," +
                                         "coins int(11) NOT NULL," +
                                         "deaths int(11) NOT NULL," +
                                         "hits int(11) NOT NULL," +
                                         "wins int(11) NOT NULL," +
                                         "games int(11) NOT NULL," +
                                         "UNIQUE (uuid)," +
                                         "PRIMARY KEY (id));",
                                 TABLE
                         ))) {
                statement.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Runs even if table creation failed, since that exception is caught above.
            downloadOnlineStats();
        }
    }

    public User getUser(UUID uuid) {
        return this.users.get(uuid);
    }

    /**
     * Null for a player whose stats were never loaded or have already been exported.
     */
    public UserStats getStats(UUID uuid) {
        return this.stats.get(uuid);
    }

    @SneakyThrows
    public void downloadStats(Player player) {
        ConfigManager cfg = plugin.getConfigManager();
        SQLConnection handler = cfg.getConnection();

        if (handler != null) {
            try (PreparedStatement statement =
                         handler.getConnection().prepareStatement(String.format(
                                 "SELECT * FROM %s WHERE `uuid`=?",
                                 TABLE
                         ))) {
                statement.setString(1, player.getUniqueId().toString());

                try (ResultSet rs = statement.executeQuery()) {
                    // uuid is unique in the table, so at most one row can match.
                    if (rs.next()) {
                        UserStats stats = new UserStats(rs.getInt("coins"), rs.getInt("deaths"), rs.getInt("hits"), rs.getInt("wins"), rs.getInt("games"));
                        this.stats.put(player.getUniqueId(), stats);
                        return;
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                // Returning here skips the default below, so a failed query leaves this player
                // without cached stats.
                return;
            }

            // Reached when no row matches, so a connected player whose query worked ends up with
            // stats, starting from defaults.
            this.stats.put(player.getUniqueId(), new UserStats());
        }
    }

    @SneakyThrows
    public void exportStats(Player player) {
        // The stats leave the cache before the write, so they are dropped even if there is no
        // connection or the write fails. Stats that never loaded are not written.
        UserStats stats = this.stats.remove(player.getUniqueId());

        ConfigManager cfg = plugin.getConfigManager();
        SQLConnection handler = cfg.getConnection();

        // No connection and no cached stats both skip the write entirely.
        if (handler != null && stats != null) {
            try (PreparedStatement statement =
                         handler.getConnection().prepareStatement(String.format(
                                 "INSERT INTO %s (`uuid`,`name`,`coins`,`deaths`,`hits`,`wins`,`games`) VALUES (?,?,?,?,?,?,?) " +
                                         "ON DUPLICATE KEY UPDATE `coins`=VALUES(`coins`), " +
                                         "`deaths`=VALUES(`deaths`), " +
                                         "`hits`=VALUES(`hits`), " +
                                         "`wins`=VALUES(`wins`), " +
                                         "`games`=VALUES(`games`);",
                                 TABLE
                         ))) {
                // The name is stored only when the row is first inserted; the update clause leaves
                // it untouched, so a later rename does not change the stored name.
                statement.setString(1, player.getUniqueId().toString());
                statement.setString(2, player.getName());
                statement.setInt(3, stats.getCoins());
                statement.setInt(4, stats.getDeaths());
                statement.setInt(5, stats.getHits());
                statement.setInt(6, stats.getWins());
                statement.setInt(7, stats.getGames());

                statement.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @SneakyThrows
    public void exportOnlineStats() {
        ConfigManager cfg = plugin.getConfigManager();
        SQLConnection handler = cfg.getConnection();

        if (handler != null) {
            // An empty cache skips opening a transaction.
            if (!stats.isEmpty()) {
                try {
                    Connection connection = handler.getConnection();
                    // All rows are committed together, or rolled back together if any statement in
                    // the batch fails; auto-commit is then turned back on for later writes.
                    connection.setAutoCommit(false);

                    try (PreparedStatement statement =
                                 connection.prepareStatement(String.format(
                                         "INSERT INTO %s (`uuid`,`name`,`coins`,`deaths`,`hits`,`wins`,`games`) VALUES (?,?,?,?,?,?,?) " +
                                                 "ON DUPLICATE KEY UPDATE `coins`=VALUES(`coins`), " +
                                                 "`deaths`=VALUES(`deaths`), " +
                                                 "`hits`=VALUES(`hits`), " +
                                                 "`wins`=VALUES(`wins`), " +
                                                 "`games`=VALUES(`games`);",
                                         TABLE
                                 ))) {
                        for (Map.Entry<UUID, UserStats> entry : stats.entrySet()) {
                            UUID uuid = entry.getKey();
                            Player player = Bukkit.getPlayer(uuid);
                            // Players who are no longer online are skipped, and their stats stay
                            // in the cache unwritten.
                            if (player == null)
                                continue;

                            UserStats stats = entry.getValue();
                            statement.setString(1, uuid.toString());
                            statement.setString(2, player.getName());
                            statement.setInt(3, stats.getCoins());
                            statement.setInt(4, stats.getDeaths());
                            statement.setInt(5, stats.getHits());
                            statement.setInt(6, stats.getWins());
                            statement.setInt(7, stats.getGames());
                            statement.addBatch();
                        }

                        statement.executeBatch();
                        connection.commit();
                    } catch (SQLException e) {
                        // If rollback itself throws, the finally block still runs and the
                        // exception reaches the outer catch.
                        connection.rollback();
                        e.printStackTrace();
                    } finally {
                        connection.setAutoCommit(true);
                    }
                } catch (SQLException ex) {
                    // Also catches failures from setAutoCommit, including the reset in the finally
                    // block.
                    ex.printStackTrace();
                }
            }
        }
    }

    @SneakyThrows
    public void downloadOnlineStats() {
        Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();
        // Needed because with zero players the placeholder string is empty and substring(1) would
        // throw; for three players repeat gives ",?,?,?" and substring(1) gives "?,?,?".
        if (onlinePlayers.isEmpty())
            return;

        ConfigManager cfg = plugin.getConfigManager();
        SQLConnection handler = cfg.getConnection();

        if (handler != null) {
            try (PreparedStatement statement =
                         handler.getConnection().prepareStatement(String.format(
                                 "SELECT * FROM %s WHERE `uuid` in (%s);",
                                 TABLE, StringUtils.repeat(",?", onlinePlayers.size()).substring(1)
                         ))) {

                // JDBC parameter indices start at 1; the order of UUIDs does not matter inside IN.
                int i = 1;
                for (Player player : onlinePlayers)
                    statement.setString(i++, player.getUniqueId().toString());

                try (ResultSet rs = statement.executeQuery()) {
                    while (rs.next()) {
                        UserStats stats = new UserStats(rs.getInt("coins"), rs.getInt("deaths"), rs.getInt("hits"), rs.getInt("wins"), rs.getInt("games"));
                        // Keys come from the stored uuid column, so only players who have a row
                        // get an entry here.
                        this.stats.put(UUID.fromString(rs.getString("uuid")), stats);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                // Returning skips the default loop below, so after a failed query no online player
                // gets stats.
                return;
            }
        }

        // For those who were not downloaded
        for (Player player : onlinePlayers){
            // This loop also runs when there is no connection, giving every online player default
            // stats; entries that already exist, such as downloaded rows, are kept.
            if (!stats.containsKey(player.getUniqueId()))
                stats.put(player.getUniqueId(), new UserStats());
        }
    }

    @SneakyThrows
    public Map<Integer, Map.Entry<String, Integer>> getTopPlayers(LeaderboardType type, int limit) {
        // Keyed by rank starting at 1, so callers look entries up by rank rather than relying on
        // HashMap order; it stays empty when there is no connection, limit is zero or negative, or
        // the query fails.
        Map<Integer, Map.Entry<String, Integer>> output = Maps.newHashMap();

        ConfigManager cfg = plugin.getConfigManager();
        SQLConnection handler = cfg.getConnection();

        if (handler != null) {
            if (limit > 0) {
                // The column and limit are formatted into the SQL text; with limit 10 the
                // statement reads "SELECT col,name FROM potato_users ORDER BY col DESC LIMIT 10",
                // where col is the type's column.
                try (PreparedStatement statement =
                             handler.getConnection().prepareStatement(String.format(
                                     "SELECT %s,name FROM %s ORDER BY %s DESC LIMIT %d",
                                     type.getColumn(), TABLE, type.getColumn(), limit
                             ))) {

                    try (ResultSet rs = statement.executeQuery()) {
                        // Rank 1 is the highest value; ties keep whatever order the database
                        // returns.
                        int rank = 1;
                        while (rs.next())
                            output.put(rank++, new AbstractMap.SimpleEntry<>(rs.getString("name"), rs.getInt(type.getColumn())));
                    }
                } catch (SQLException e) {
                    // A failure partway through reading rows leaves the ranks collected so far in
                    // the returned map.
                    e.printStackTrace();
                }
            }
        }

        return output;
    }
}
