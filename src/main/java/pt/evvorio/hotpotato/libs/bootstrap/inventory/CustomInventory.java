/*
 * Wraps a Bukkit inventory as a menu whose slots can each carry an item and a click callback.
 * setItem keeps the slots map and the real inventory in step. InventoryManager reads that map on
 * clicks and calls the register, unregister and onClose hooks, which do nothing here so that
 * subclasses can override them.
 */
package pt.evvorio.hotpotato.libs.bootstrap.inventory;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import pt.evvorio.hotpotato.libs.bootstrap.utils.Callback;
import pt.evvorio.hotpotato.libs.bootstrap.utils.ItemCustom;

public abstract class CustomInventory {
	/**
	 * A single static item, built once when the class loads and shared by every menu that uses it.
	 */
	public static ItemStack BACK_ARROW = new ItemCustom(Material.ARROW)
			.setDisplayName("&eBack").addLore("&7Click to go back!").build();

	protected final Inventory inventory;
	private Map<Integer, CustomItem> slots = Maps.newHashMap();
	/**
	 * Starts true, so clicks in the menu are cancelled unless this is turned off.
	 */
	private boolean cancelByDefault = true;

	public void setItem(int slot, ItemStack item) {
		setItem(slot, item == null ? null : new CustomItem(item));
	}

	public void setItem(int slot, ItemStack item,
			Callback<InventoryClickEvent> callback) {
		setItem(slot, item == null ? null : new CustomItem(item, callback));
	}

	/**
	 * A null item removes the slot entry and empties that slot in the inventory.
	 */
	public void setItem(int slot, CustomItem item) {
		if (item == null) {
			slots.remove(slot);
		} else {
			slots.put(slot, item);
		}

		inventory.setItem(slot, item == null ? null : item.getItem());
	}

	public CustomItem getItem(int slot) {
		return slots.get(slot);
	}

	public void open(Player player) {
		player.openInventory(inventory);
	}

	public CustomInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	/**
	 * An overload taking an Inventory rather than an override of Object.equals; it compares only
	 * the wrapped inventory.
	 */
	public boolean equals(Inventory inventory) {
		return this.inventory.equals(inventory);
	}

	public int getSize() {
		return inventory.getSize();
	}

	public void register() {
	};

	public void unregister() {
	};

	public void onClose(InventoryCloseEvent event) {
	};

	/**
	 * Runs the slot's callback and prints any exception instead of throwing; InventoryManager
	 * calls callbacks itself and does not go through this method.
	 */
	public void onClick(InventoryClickEvent event) {
		int slot = event.getRawSlot();

		CustomItem item = this.slots.get(slot);

		if (item != null && item.getCallback() != null) {
			try {
				item.getCallback().call(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Inventory getInventory() {
		return inventory;
	}

	public boolean isCancelByDefault() {
		return cancelByDefault;
	}

	public void setCancelByDefault(boolean cancelByDefault) {
		this.cancelByDefault = cancelByDefault;
	}
}
