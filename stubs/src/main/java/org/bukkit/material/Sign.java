/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/** The data of a placed sign: the side of the block it hangs on. */
public class Sign extends MaterialData {
    private final BlockFace attachedFace;

    public Sign(Material type, BlockFace attachedFace) {
        super(type, (byte) 0);
        this.attachedFace = attachedFace;
    }

    public BlockFace getAttachedFace() {
        return attachedFace;
    }
}
