/*
 * Holds the settings for one MySQL database and the single JDBC Connection it opens. The caller
 * must call openConnection before any getConnection variant or keepConnection. The callback and
 * function variants pass that shared connection in, and they print and swallow any exception.
 */
package pt.evvorio.hotpotato.libs.bootstrap.mysql;

import com.google.common.base.Function;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import pt.evvorio.hotpotato.libs.bootstrap.utils.Callback;

/**
 * Lombok generates a constructor that takes host, port, user, password and database in that order,
 * plus getters for them, but not for the connection.
 */
@RequiredArgsConstructor
@Getter
public class SQLConnection {
    private final String host;
    private final Integer port;
    private final String user;
    private final String password;
    private final String database;
    @Getter(AccessLevel.NONE)
    private Connection connectionSource;

    public void openConnection() throws SQLException {
         System.out.println(String.format("Opening connection to mysql database (%s:%d)", host, port));
         connectionSource = DriverManager.getConnection(new StringBuilder()
                 .append("jdbc:mysql://").append(this.host).append(":").append(this.port)
                 .append("/").append(this.database)
                 .append("?allowMultiQueries=true").toString(), this.user,  this.password == null || this.password.isEmpty() ? null : this.password);
    }

    public void keepConnection() throws SQLException {
        // Try-with-resources closes the statement. The connection itself is closed only when
        // execute reports no result set.
        try (Statement sql = this.connectionSource.createStatement()) {
            if(!sql.execute("SELECT 1"))
                this.connectionSource.close();
        }
    }

    public void closeConnection() throws SQLException {
        this.connectionSource.close();
    }

    /**
     * Returns null until openConnection has succeeded.
     */
    public Connection getConnection() throws SQLException {
        return this.connectionSource;
    }

    public void getConnection(Callback<Connection> callback) {
        try {
            callback.call(this.getConnection());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when the function fails and when it returns null, so callers cannot tell
     * the two apart.
     */
    public <T> T getConnection(Function<Connection, T> function) {
        try {
            return function.apply(this.getConnection());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
