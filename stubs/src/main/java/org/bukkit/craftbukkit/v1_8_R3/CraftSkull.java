/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.block.Skull;

public class CraftSkull extends CraftBlockState implements Skull {
    private SkullType skullType = SkullType.SKELETON;
    private String owner;

    CraftSkull(CraftBlock block) {
        super(block, Material.SKULL);
    }

    @Override
    CraftBlockState copy(CraftBlock block) {
        CraftSkull copy = new CraftSkull(block);
        copy.skullType = skullType;
        copy.owner = owner;
        return copy;
    }

    @Override
    public SkullType getSkullType() {
        return skullType;
    }

    @Override
    public void setSkullType(SkullType type) {
        this.skullType = type;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public boolean setOwner(String name) {
        // Always true here, even for null; the server's skull returns false when it cannot set
        // that owner.
        this.owner = name;
        return true;
    }

    @Override
    public String toString() {
        return "SKULL " + skullType + (owner == null ? "" : " of " + owner);
    }
}
