/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Slots hold copies of the items put in. */
public class CraftInventory implements Inventory {
    protected final ItemStack[] items;
    private final String title;

    public CraftInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null ? null : item.clone();
    }

    @Override
    public ItemStack[] getContents() {
        // Copies, so editing a returned item leaves the slot unchanged; the server returns mirrors
        // that write through.
        ItemStack[] copy = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            copy[i] = items[i] == null ? null : items[i].clone();
        }
        return copy;
    }

    @Override
    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++) {
            // Extra entries are dropped, where the server throws on more items than slots.
            setItem(i, contents != null && i < contents.length ? contents[i] : null);
        }
    }

    @Override
    public void clear() {
        setContents(null);
    }

    /** Each filled slot as "slot: item", for the console's show. */
    public String describe() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                text.append(text.length() == 0 ? "" : ", ").append(i).append(": ").append(items[i]);
            }
        }
        return "[" + text + "]";
    }
}
