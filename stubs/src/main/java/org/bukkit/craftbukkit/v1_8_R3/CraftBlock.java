/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;

/** A place in the world; what is there lives in the world. */
public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        CraftBlockState saved = world.getSaved(x, y, z);
        return saved == null ? Material.AIR : saved.getType();
    }

    @Override
    public void setType(Material type) {
        world.save(x, y, z, type == Material.AIR ? null : CraftBlockState.create(this, type));
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    /** A copy of what is there. */
    @Override
    public BlockState getState() {
        CraftBlockState saved = world.getSaved(x, y, z);
        return saved == null ? CraftBlockState.create(this, Material.AIR) : saved.copy(this);
    }

    @Override
    public boolean breakNaturally() {
        // Unlike the server, no items drop; the block simply becomes air.
        boolean broken = getType() != Material.AIR;
        setType(Material.AIR);
        return broken;
    }

    void write(CraftBlockState state) {
        world.save(x, y, z, state.getType() == Material.AIR ? null : state.copy(this));
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
