/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.material.MaterialData;

public class CraftBlockState implements BlockState {
    protected final CraftBlock block;
    private final Material type;

    protected CraftBlockState(CraftBlock block, Material type) {
        this.block = block;
        this.type = type;
    }

    /** Signs and skulls get their own kind of state. */
    static CraftBlockState create(CraftBlock block, Material type) {
        if (type == Material.WALL_SIGN || type == Material.SIGN_POST) {
            return new CraftSign(block, type);
        }
        return type == Material.SKULL ? new CraftSkull(block) : new CraftBlockState(block, type);
    }

    CraftBlockState copy(CraftBlock block) {
        return new CraftBlockState(block, type);
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return block.getLocation();
    }

    @Override
    public MaterialData getData() {
        return new MaterialData(type, (byte) 0);
    }

    /** Writes this copy back; without force only while the block still has the same type. */
    @Override
    public boolean update(boolean force) {
        if (!force && block.getType() != type) {
            return false;
        }
        block.write(this);
        return true;
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
