/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
