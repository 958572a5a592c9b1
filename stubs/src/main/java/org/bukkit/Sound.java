/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit;

/** A 1.8 server: CLICK exists, the 1.9 names do not. */
public enum Sound {
    CLICK
}
