/*
 * Listens for inventory clicks and closes and routes each one to the registered CustomInventory
 * that wraps the event's inventory. Menus are kept in a map keyed by their Bukkit inventory.
 * registerInventory fills it and calls each menu's register hook. unregisterInventory and clear
 * empty it, but clear calls no unregister hooks.
 */
package pt.evvorio.hotpotato.libs.bootstrap.inventory;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public class InventoryManager implements Listener {

	private Map<Inventory, CustomInventory> inventories = Maps.newHashMap();

	/**
	 * Registering the listener here means that constructing this object is enough to start
	 * receiving events.
	 */
	public InventoryManager(JavaPlugin plugin) {
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	public void clear() {
		inventories.clear();
	}

	public void registerInventory(CustomInventory... inventories) {
		for (CustomInventory inventory : inventories) {
			this.inventories.put(inventory.getInventory(), inventory);
			inventory.register();
		}
	}

	public void unregisterInventory(CustomInventory... inventories) {
		for (CustomInventory inventory : inventories) {
			this.inventories.remove(inventory.getInventory());
			inventory.unregister();
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) throws Exception {
		// Clicks by non-players and double clicks are ignored entirely, so they are not cancelled
		// either.
		if (!(event.getWhoClicked() instanceof Player)
				|| event.getClick() == ClickType.DOUBLE_CLICK)
			return;

		Inventory inventory = event.getInventory();

		CustomInventory customInventory = inventories.get(inventory);

		if (customInventory != null) {
			// Cancellation is set before the callback runs, so a callback can still change it;
			// exceptions from the callback propagate out of this handler.
			event.setCancelled(customInventory.isCancelByDefault());

			// The raw slot counts on past the menu, so a click in the player's own inventory finds no
			// menu item.
			int slot = event.getRawSlot();

			CustomItem customItem = customInventory.getItem(slot);

			if (customItem != null && customItem.getCallback() != null)
				customItem.getCallback().call(event);
		}
	}

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) throws Exception {
		if (!(event.getPlayer() instanceof Player))
			return;

		Inventory inventory = event.getInventory();

		CustomInventory customInventory = inventories.get(inventory);

		if (customInventory != null)
			customInventory.onClose(event);
	}
}
