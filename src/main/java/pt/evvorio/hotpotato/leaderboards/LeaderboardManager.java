/*
 * Keeps leaderboard signs in leaderboards.yml and rewrites them on a repeating timer. load reads
 * the per-type sign layouts, rebuilds the two in-memory indexes (by location and by type) from the
 * stored sign list, and then starts the timer. addSign and removeSign keep those indexes and the
 * file's signs section in step, saving on every change. Each timer run queries top players off the
 * main thread, then hands the block edits to a main-thread task. load must run before disable,
 * since disable cancels the task that load creates.
 */
package pt.evvorio.hotpotato.leaderboards;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.Skull;
import org.bukkit.scheduler.BukkitTask;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.libs.bootstrap.config.IConfig;
import pt.evvorio.hotpotato.libs.bootstrap.config.IDefaultResource;
import pt.evvorio.hotpotato.libs.bootstrap.utils.LocationUtils;
import pt.evvorio.hotpotato.libs.bootstrap.utils.NumberUtils;
import pt.evvorio.hotpotato.libs.bootstrap.utils.PatternUtils;
import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.signs.SignLayout;

public class LeaderboardManager extends IConfig implements IDefaultResource {
	/**
	 * Both indexes hold the same sign objects, and every add, remove or reload updates both, so a
	 * sign found by location is also listed under its type.
	 */
	private Map<Location, LeaderboardSign> LOCATION_SIGN = Maps.newHashMap();
	private Multimap<LeaderboardType, LeaderboardSign> BOARDS = HashMultimap
			.create();

	private int interval;
	private BukkitTask updateTask;

	public Collection<LeaderboardSign> getSigns(LeaderboardType type) {
		return BOARDS.get(type);
	}

	public LeaderboardSign getSign(Location location) {
		return LOCATION_SIGN.get(location);
	}

	public void addSign(LeaderboardSign sign) {
		if (sign == null)
			return;

		LeaderboardType type = sign.getType();

		// The key is the lower-case enum name, e.g. WINS is stored under signs.wins, which load
		// turns back into the constant with toUpperCase.
		String path = "signs." + type.name().toLowerCase();
		List<String> locs = configuration.getStringList(path);
		if (locs == null) {
			locs = Lists.newArrayList();
		}

		// Each entry is the place, a colon, then the serialized location, e.g. a third-place sign
		// becomes "3:" followed by its location string.
		locs.add(sign.getPlace() + ":"
				+ LocationUtils.serialize(sign.getLocation(), false, false));

		configuration.set(path, locs);
		save();

		LOCATION_SIGN.put(sign.getLocation(), sign);
		BOARDS.put(type, sign);
	}

	public void removeSign(Location location) {
		if (location == null)
			return;

		// The removed index entry supplies the type and place needed to rebuild the exact string
		// addSign stored.
		LeaderboardSign sign = LOCATION_SIGN.remove(location);

		LeaderboardType type = sign.getType();

		BOARDS.remove(type, sign);

		String path = "signs." + type.name().toLowerCase();
		List<String> locs = configuration.getStringList(path);
		if (locs == null) {
			return;
		}

		// Removes the first list entry equal to the string addSign built for this place and
		// location.
		locs.remove(sign.getPlace() + ":"
				+ LocationUtils.serialize(location, false, false));

		// When no signs remain at all the whole signs section is dropped; otherwise an emptied
		// type list is dropped and a non-empty one is written back.
		if (LOCATION_SIGN.isEmpty()) {
			configuration.set("signs", null);
		} else if (locs.isEmpty()) {
			configuration.set(path, null);
		} else {
			configuration.set(path, locs);
		}

		save();
	}

	public LeaderboardManager(Main plugin) {
		super(plugin, "leaderboards.yml");
	}

	@Override
	public void load() {
		super.load();

		// The interval is in minutes and is floored at 1, so a missing or zero value gives one
		// minute.
		interval = Math.max(1, configuration.getInt("interval"));

		for (String state : configuration.getConfigurationSection("layout")
				.getKeys(false)) {
			try {
				// Layout keys are upper-cased and passed through the DASH pattern to underscores
				// before matching a constant; an unknown key throws IllegalArgumentException, is
				// logged and skipped, and that type keeps whatever layout it had.
				LeaderboardType boardType = LeaderboardType.valueOf(
						PatternUtils.DASH.replace(state.toUpperCase(), "_"));

				SignLayout layout = new SignLayout();

				List<String> lines = configuration
						.getStringList("layout." + state);

				layout.addLines(lines);

				boardType.setSignLayout(layout);
			} catch (IllegalArgumentException ex) {
				plugin.getLogger().severe(
						"Unknown leaderboard found on config: " + state);
			}
		}

		// The indexes are cleared only after the layouts are read and are then rebuilt wholly from
		// the file, so a reload keeps only signs that were saved.
		LOCATION_SIGN.clear();
		BOARDS.clear();

		if (configuration.isConfigurationSection("signs")) {
			for (String type : configuration.getConfigurationSection("signs")
					.getKeys(false)) {
				// Unlike layout keys, sign keys get no dash replacement; they match the lower-case
				// names that addSign writes.
				LeaderboardType boardType = LeaderboardType.valueOf(type
						.toUpperCase());

				List<String> list = configuration
						.getStringList("signs." + type);

				for (String s : list) {
					String[] split = PatternUtils.DOUBLE_DOT.split(s);

					// An entry whose part before the separator is not an integer is skipped.
					if (!NumberUtils.isInteger(split[0]))
						continue;

					int place = Integer.parseInt(split[0]);

					// Only the second piece of the split is read as the location.
					Location location = LocationUtils.deserialize(split[1]);

					LeaderboardSign sign = new LeaderboardSign(location,
							boardType, place);

					LOCATION_SIGN.put(location, sign);

					BOARDS.put(boardType, sign);
				}
			}
		}

		// The timer starts after 40 ticks and repeats every interval minutes at 20 ticks per
		// second, e.g. an interval of 5 gives 5 * 60 * 20 = 6000 ticks.
		updateTask = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin,
				new Runnable() {
					@Override
					public void run() {
						for (LeaderboardType type : LeaderboardType.values()) {

							// The query asks for as many places as the highest place among this
							// type's signs, e.g. signs for places 1, 3 and 5 ask for 5; Math.max
							// keeps the request from going below 0.
							int limit = Integer.MIN_VALUE;

							final Collection<LeaderboardSign> signs = LeaderboardManager.this
									.getSigns(type);

							if (signs == null || signs.isEmpty())
								continue;

							for (LeaderboardSign sign : signs) {
								limit = Math.max(limit, sign.getPlace());
							}

							// Results are looked up by place number below, and a type with no
							// results leaves its signs unchanged this round.
							final Map<Integer, Map.Entry<String, Integer>> map = ((Main) plugin)
									.getUserManager().getTopPlayers(type,
											Math.max(0, limit));

							if (map.isEmpty())
								continue;

							// The query above runs on the asynchronous timer thread; the block and
							// sign edits go through runTask because Bukkit expects world changes
							// on the main thread.
							Bukkit.getScheduler().runTask(plugin,
									new Runnable() {
										@Override
										public void run() {
											for (LeaderboardSign boardSign : signs) {
												Map.Entry<String, Integer> entry = map
														.get(boardSign
																.getPlace());

												Location location = boardSign
														.getLocation();
												Block block = location
														.getBlock();

												// A location whose block is no longer a sign is
												// skipped but stays registered.
												if (block == null
														|| block.getState() == null
														|| !(block.getState() instanceof Sign)) {
													continue;
												}

												Sign sign = (Sign) block
														.getState();

												LeaderboardType type = boardSign
														.getType();

												SignLayout layout = type
														.getSignLayout();

												// Each of the four lines comes from the type's
												// layout; %place% is always filled, and a place with
												// no player shows "------" and 0.
												for (int i = 0; i < 4; i++) {
													String line = layout
															.getLine(i);

													if (line != null) {
														line = line.replace(
																"%place%",
																String.valueOf(boardSign
																		.getPlace()));

														if (entry == null) {
															line = line
																	.replace(
																			"%playername%",
																			"------")
																	.replace(
																			"%amount%",
																			String.valueOf(0));
														} else {
															line = line
																	.replace(
																			"%playername%",
																			entry.getKey())
																	.replace(
																			"%amount%",
																			String.valueOf(entry
																					.getValue()));
														}
													}

													// A null layout line blanks that sign line; other
													// lines pass through Messages.translate.
													sign.setLine(
															i,
															line == null ? ""
																	: Messages
																			.translate(line));
												}
												sign.update(true);

												// The skull is sought on top of the block the sign
												// hangs on: the attached face leads from the sign to
												// that block, then one block up.
												BlockFace face = ((org.bukkit.material.Sign) sign
														.getData())
														.getAttachedFace();

												Block skullBlock = block
														.getRelative(face)
														.getRelative(BlockFace.UP);

												if (skullBlock != null
														&& skullBlock.getType() == Material.SKULL) {
													Skull skull = (Skull) skullBlock
															.getState();

													skull.setSkullType(SkullType.PLAYER);

													// With no player for this place, the skull is still
													// set to a player skull, but its owner is left
													// unchanged.
													if (entry != null) {
														skull.setOwner(entry
																.getKey());
													}

													skull.update(true);
												}
											}
										}
									});
						}
					}
				}, 40L, interval * 60 * 20);
	}

	public void disable() {
		// Cancels the timer that load started; before the first load, updateTask is still null.
		updateTask.cancel();
	}

	public int getInterval() {
		return interval;
	}
}
