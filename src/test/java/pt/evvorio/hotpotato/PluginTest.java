package pt.evvorio.hotpotato;

import com.google.common.io.Resources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import pt.evvorio.hotpotato.game.Game;

/**
 * Loads the plugin into a stand-in server in a fresh folder, as the server does (plugin.yml,
 * onEnable), and drives it with console lines; the server's output is kept for the assertions.
 */
public abstract class PluginTest {
    protected static final String DATABASE = "jdbc:mysql://localhost:3306/test";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private PrintStream stdout;

    protected CraftServer server;
    protected Main plugin;
    protected CraftPlayer alice, bob;

    @Before
    public void startServer() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(output, true, "UTF-8"));
        server = new CraftServer(folder.getRoot());
        prepare();
        plugin = (Main) server.loadPlugin(getClass().getClassLoader());
    }

    @After
    public void stopServer() {
        server.stop();
        System.setOut(stdout);
    }

    /** Runs before the plugin is enabled. */
    protected void prepare() throws Exception {
    }

    /** Turns statistics on, against the database of this machine with an empty potato_users table. */
    protected void enableMysql(int port) throws Exception {
        sql("DROP TABLE IF EXISTS potato_users");
        String config = Resources.toString(Resources.getResource("config.yml"), StandardCharsets.UTF_8);
        data("config.yml").getParentFile().mkdirs();
        Files.write(data("config.yml").toPath(), config.replace("enabled: false", "enabled: true")
                .replace("3306", String.valueOf(port)).getBytes(StandardCharsets.UTF_8));
    }

    protected static void sql(String statement) throws SQLException {
        try (Connection connection = DriverManager.getConnection(DATABASE, "root", null);
             Statement sql = connection.createStatement()) {
            sql.execute(statement);
        }
    }

    protected String output() {
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    protected File data(String name) {
        return new File(folder.getRoot(), "plugins/HotPotato/" + name);
    }

    protected YamlConfiguration yaml(String name) {
        return YamlConfiguration.loadConfiguration(data(name));
    }

    protected void run(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
    }

    protected static String last(List<String> messages) {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    protected String lastConsole() {
        return last(server.getConsole().getMessages());
    }

    /** The lines of the sign at X Y Z, colours removed. */
    protected List<String> lines(int x, int y, int z) {
        List<String> lines = new ArrayList<>();
        for (String line : ((Sign) server.getWorld().getBlockAt(x, y, z).getState()).getLines()) {
            lines.add(ChatColor.stripColor(line));
        }
        return lines;
    }

    protected CraftPlayer player(String name) {
        return server.getPlayer(name);
    }

    /**
     * Connects alice (op) and bob and makes an arena for MIN to MAX players, its lobby at 0 64 0
     * and spawns at 10 64 0 and 20 64 0; alice is left at 30 64 30.
     */
    protected Game arena(String name, int min, int max) {
        run("connect alice op", "connect bob", "hp create " + name + " " + min + " " + max,
                "tp alice 0 64 0", "as alice hp setlobby " + name, "tp alice 10 64 0", "as alice hp addspawn " + name,
                "tp alice 20 64 0", "as alice hp addspawn " + name, "tp alice 30 64 30");
        alice = player("alice");
        bob = player("bob");
        return plugin.getGameManager().getGame(name);
    }
}
