/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.block;

public interface Sign extends BlockState {
    String[] getLines();

    void setLine(int index, String line);
}
