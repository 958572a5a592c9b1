/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Starts the server in the current folder and reads console lines from standard input. */
public class Main {
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."));
        server.loadPlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.console(line)) {
            continue;
        }
        server.stop();
        System.exit(0);
    }
}
