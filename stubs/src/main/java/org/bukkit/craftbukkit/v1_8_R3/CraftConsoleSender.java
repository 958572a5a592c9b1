/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3;

import com.google.common.collect.Lists;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.ConsoleCommandSender;

/** The console has every permission; its messages are printed as "[console] text". */
public class CraftConsoleSender implements ConsoleCommandSender {
    private final List<String> messages = Lists.newArrayList();

    @Override
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        System.out.println("[console] " + text);
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
