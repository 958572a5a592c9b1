/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.material.MaterialData;

/** Four lines and the side of the block it hangs on (DOWN for a standing sign). */
public class CraftSign extends CraftBlockState implements Sign {
    private final String[] lines = {"", "", "", ""};
    private BlockFace attachedFace;

    CraftSign(CraftBlock block, Material type) {
        super(block, type);
        this.attachedFace = type == Material.SIGN_POST ? BlockFace.DOWN : BlockFace.NORTH;
    }

    public void setAttachedFace(BlockFace attachedFace) {
        this.attachedFace = attachedFace;
    }

    @Override
    CraftBlockState copy(CraftBlock block) {
        CraftSign copy = new CraftSign(block, getType());
        System.arraycopy(lines, 0, copy.lines, 0, 4);
        copy.attachedFace = attachedFace;
        return copy;
    }

    @Override
    public String[] getLines() {
        return lines.clone();
    }

    @Override
    public void setLine(int index, String line) {
        lines[index] = line;
    }

    @Override
    public MaterialData getData() {
        return new org.bukkit.material.Sign(getType(), attachedFace);
    }

    @Override
    public String toString() {
        return getType() + " on " + attachedFace + " " + String.join("|", lines);
    }
}
