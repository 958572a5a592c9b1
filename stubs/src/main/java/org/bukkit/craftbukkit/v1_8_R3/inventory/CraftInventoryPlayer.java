/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 36 slots, the first 9 the hotbar, plus four armour slots. */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private final CraftInventory armor = new CraftInventory(4, "Armor");
    private int heldSlot;

    public CraftInventoryPlayer() {
        super(36, "Player");
    }

    @Override
    public ItemStack[] getArmorContents() {
        return armor.getContents();
    }

    @Override
    public void setArmorContents(ItemStack[] items) {
        armor.setContents(items);
    }

    @Override
    public ItemStack getHelmet() {
        return armor.getItem(3);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        armor.setItem(3, helmet);
    }

    @Override
    public ItemStack getItemInHand() {
        return getItem(heldSlot);
    }

    @Override
    public int getHeldItemSlot() {
        return heldSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        this.heldSlot = slot;
    }

    /** clear() empties the 36 slots only, as on the server. */
    @Override
    public String describe() {
        return super.describe() + " armour " + armor.describe();
    }
}
