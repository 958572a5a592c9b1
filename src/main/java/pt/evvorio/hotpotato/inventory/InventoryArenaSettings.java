/*
 * Builds a 45-slot editor for one Game's player limits and timers. Each setting sits in a column
 * with an add-one pane above it and a subtract-one pane below it. Clicking a pane calls that
 * setting's callback with +1 or -1. The callback checks a floor, stores the new value through
 * GameManager, which writes the configuration, and renames the middle item to show the new value.
 * Every click is cancelled before the base class handles it.
 */
package pt.evvorio.hotpotato.inventory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameManager;
import pt.evvorio.hotpotato.libs.bootstrap.inventory.CustomInventory;
import pt.evvorio.hotpotato.libs.bootstrap.inventory.CustomItem;
import pt.evvorio.hotpotato.libs.bootstrap.utils.Callback;
import pt.evvorio.hotpotato.libs.bootstrap.utils.ItemCustom;
import pt.evvorio.hotpotato.signs.SignManager;

public class InventoryArenaSettings extends CustomInventory {

	public static String TITLE = "Game Settings - ";

	private static ItemStack PLUS = new ItemCustom(Material.STAINED_GLASS_PANE).setDurability(5).setDisplayName("&aAdd 1").build();
	private static ItemStack MINUS = new ItemCustom(Material.STAINED_GLASS_PANE).setDurability(14).setDisplayName("&cSubract 1").build();

	private static String MIN_PLAYERS = "&6Minimum Players: &f";
	private static String MAX_PLAYERS = "&6Maximum Players: &f";
	private static String START_TIMER = "&6Start Timer: &f";
	private static String GRACE_TIMER = "&6Grace Timer: &f";
	private static String EXPLODE_TIMER = "&6Explode Timer: &f";
	private static String RESTART_TIMER = "&6Restart Timer: &f";

	private Game game;
	private GameManager gameManager;

	public InventoryArenaSettings(Game game, GameManager gameManager) {
		super(Bukkit.createInventory(null, 45, TITLE + game.getName()));

		this.gameManager = gameManager;
		this.game = game;
	}

	@Override
	public void register() {
		ItemCustom skull = new ItemCustom(Material.SKULL_ITEM).setDurability(3);

		addSetting(19, skull.setDisplayName(MIN_PLAYERS + game.getMinimumPlayers()).build(), new Callback<Integer>() {

			@Override
			public void call(Integer delta) throws Exception {
				int min = game.getMinimumPlayers() + delta;

				// The floor of 2 matches the clamp in GameManager.load. For example, at 2 a
				// subtract click gives 1, so the callback returns early and nothing is saved or
				// redrawn.
				if (min < 2) {
					return;
				}

				gameManager.saveMinimum(game, min);

				CustomItem item = getItem(19);

				// The name is rebuilt from the Game's value after saving, not from min, so it
				// shows what was actually stored.
				item.setItem(new ItemCustom(item.getItem()).setDisplayName(MIN_PLAYERS + game.getMinimumPlayers()).build());

				setItem(19, item);

				// Only the two player-limit settings refresh signs; the timer callbacks update
				// just their own item.
				Main plugin = Main.getInstance();
				SignManager signManager = plugin.getSignManager();
				signManager.updateSigns(game);
			}
		});

		addSetting(20, skull.setDisplayName(MAX_PLAYERS + game.getMaximumPlayers()).build(), new Callback<Integer>() {

			@Override
			public void call(Integer delta) throws Exception {
				int max = game.getMaximumPlayers() + delta;

				// Same floor and flow as the minimum setting, writing the max key instead.
				if (max < 2) {
					return;
				}

				gameManager.saveMaximum(game, max);

				CustomItem item = getItem(20);

				item.setItem(new ItemCustom(item.getItem()).setDisplayName(MAX_PLAYERS + game.getMaximumPlayers()).build());

				setItem(20, item);

				Main plugin = Main.getInstance();
				SignManager signManager = plugin.getSignManager();
				signManager.updateSigns(game);
			}
		});

		addSetting(21, new ItemCustom(Material.DIAMOND_SWORD).setDisplayName(START_TIMER + game.getStartTimer()).build(), new Callback<Integer>() {

			@Override
			public void call(Integer delta) throws Exception {
				int timer = game.getStartTimer() + delta;

				// The start, grace and restart timers allow 0 as their lowest value, matching the
				// load clamp.
				if (timer < 0) {
					return;
				}

				gameManager.saveStartTimer(game, timer);

				CustomItem item = getItem(21);

				item.setItem(new ItemCustom(item.getItem()).setDisplayName(START_TIMER + game.getStartTimer()).build());

				setItem(21, item);
			}
		});

		addSetting(22, new ItemCustom(Material.LEATHER_HELMET).setDisplayName(GRACE_TIMER + game.getGraceTimer()).build(), new Callback<Integer>() {

			@Override
			public void call(Integer delta) throws Exception {
				int timer = game.getGraceTimer() + delta;

				if (timer < 0) {
					return;
				}

				gameManager.saveGraceTimer(game, timer);

				CustomItem item = getItem(22);

				item.setItem(new ItemCustom(item.getItem()).setDisplayName(GRACE_TIMER + game.getGraceTimer()).build());

				setItem(22, item);
			}
		});

		addSetting(23, new ItemCustom(Material.TNT).setDisplayName(EXPLODE_TIMER + game.getExplodeTimer()).build(), new Callback<Integer>() {

			@Override
			public void call(Integer delta) throws Exception {
				int explode = game.getExplodeTimer() + delta;

				// The explode timer cannot go below 10, the same floor load applies, so at 10 a
				// subtract click is ignored.
				if (explode < 10) {
					return;
				}

				gameManager.saveExplodeTimer(game, explode);

				CustomItem item = getItem(23);

				item.setItem(new ItemCustom(item.getItem()).setDisplayName(EXPLODE_TIMER + game.getExplodeTimer()).build());

				setItem(23, item);
			}
		});

		addSetting(24, new ItemCustom(Material.FIREWORK).setDisplayName(RESTART_TIMER + game.getRestartTimer()).build(), new Callback<Integer>() {

			@Override
			public void call(Integer delta) throws Exception {
				int timer = game.getRestartTimer() + delta;

				if (timer < 0) {
					return;
				}

				gameManager.saveRestartTimer(game, timer);

				CustomItem item = getItem(24);

				item.setItem(new ItemCustom(item.getItem()).setDisplayName(RESTART_TIMER + game.getRestartTimer()).build());

				setItem(24, item);
			}
		});
	}

	private void addSetting(int slot, ItemStack item, final Callback<Integer> callback) {
		// The middle item is created with a null click callback, so it has no action of its own.
		addSetting(slot, new CustomItem(item, null), callback);
	}

	/**
	 * The plus pane sits one row above (slot - 9) and the minus pane one row below (slot + 9). For
	 * slots 19 to 24 that places them at 10 to 15 and 28 to 33, all inside the 45 slots. Both
	 * panes share the same setting callback and differ only in the delta.
	 */
	private void addSetting(int slot, CustomItem item, final Callback<Integer> callback) {
		setItem(slot - 9, new CustomItem(PLUS, new Callback<InventoryClickEvent>() {

			@Override
			public void call(InventoryClickEvent event) throws Exception {
				callback.call(1);
			}
		}));

		setItem(slot, item);
	
		setItem(slot + 9, new CustomItem(MINUS, new Callback<InventoryClickEvent>() {

			@Override
			public void call(InventoryClickEvent event) throws Exception {
				callback.call(-1);
			}
		}));
	}

	@Override
	public void onClick(InventoryClickEvent event) {
		// Cancelling first keeps players from taking or moving items out of the editor, whatever
		// the base handler does next.
		event.setCancelled(true);
		super.onClick(event);
	}

	public Game getGame() {
		return game;
	}

	public GameManager getGameManager() {
		return gameManager;
	}
}
