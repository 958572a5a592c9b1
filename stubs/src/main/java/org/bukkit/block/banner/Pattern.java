/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.block.banner;

/** A banner layer; the plugin only passes patterns through. */
public class Pattern {
}
