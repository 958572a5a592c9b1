/*
 * Pairs an item stack with an optional click callback. CustomInventory stores one per slot, and a
 * null callback means clicks on that slot get only the default cancel.
 */
package pt.evvorio.hotpotato.libs.bootstrap.inventory;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import pt.evvorio.hotpotato.libs.bootstrap.utils.Callback;

public class CustomItem {
	private ItemStack item;

	/**
	 * May be null; both click paths check for null before calling it.
	 */
	private Callback<InventoryClickEvent> callback;

	public CustomItem(ItemStack item) {
		this(item, null);
	}

	public CustomItem(ItemStack item, Callback<InventoryClickEvent> callback) {
		this.item = item;
		this.callback = callback;
	}

	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack item) {
		this.item = item;
	}

	public Callback<InventoryClickEvent> getCallback() {
		return callback;
	}

	public void setCallback(Callback<InventoryClickEvent> callback) {
		this.callback = callback;
	}

}
