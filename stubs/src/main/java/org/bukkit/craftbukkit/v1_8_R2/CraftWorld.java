/* Stand-in for the server internals (see README): declarations only, for the compiler; never run. */
package org.bukkit.craftbukkit.v1_8_R2;

public class CraftWorld {
    public net.minecraft.server.v1_8_R2.World getHandle() {
        throw new UnsupportedOperationException();
    }
}
