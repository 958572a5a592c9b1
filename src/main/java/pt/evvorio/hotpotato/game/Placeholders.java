/*
 * Maps text tokens such as %players% to functions that read a value from a Game, so messages can
 * be filled in per game. replace() substitutes one token through retrieve(), which returns null
 * when the game's state is outside the token's whitelist or when the function yields null. The
 * static lookup finds a token by name regardless of case.
 */
package pt.evvorio.hotpotato.game;

import com.google.common.base.Function;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public enum Placeholders {

	ARENA_NAME("%arenaname%", new Function<Game, String>() {
		@Override
		public String apply(Game input) {
			return input.getName();
		}
	}), MINIMUM_PLAYERS("%minplayers%", new Function<Game, Integer>() {
		@Override
		public Integer apply(Game input) {
			return input.getMinimumPlayers();
		}
	}), MAXIMUM_PLAYERS("%maxplayers%", new Function<Game, Integer>() {
		@Override
		public Integer apply(Game input) {
			return input.getMaximumPlayers();
		}
	}), CURRENT_PLAYERS("%players%", new Function<Game, Integer>() {
		@Override
		public Integer apply(Game input) {
			return input.getPlayers().size();
		}
	}), STARTING_TIMER("%timer%", new Function<Game, Integer>() {
		@Override
		public Integer apply(Game input) {
			return input.getTimer();
		}
	}, GameState.STARTING);

	private final String placeholder;
	private final Function<Game, ?> function;
	/**
	 * Null means the token applies in every state; only STARTING_TIMER has a whitelist, which is
	 * limited to STARTING.
	 */
	private Set<GameState> whitelist;

	private static Map<String, Placeholders> placeholders = Maps.newHashMap();

	static {
		// Keys are lower-cased here and in getPlaceholder, so lookup ignores case, but replace()
		// still matches only the token's exact spelling.
		for (Placeholders holder : values()) {
			placeholders.put(holder.getPlaceholder().toLowerCase(), holder);
		}
	}

	private Placeholders(String placeholder, Function<Game, ?> function, GameState... whitelist) {
		this.placeholder = placeholder;
		this.function = function;
		this.whitelist = whitelist.length > 0 ? Sets.newHashSet(whitelist) : null;
	}

	public String retrieve(Game game) {
		GameState state = game.getState();
		// Example: in WAITING, %timer% yields null here, so replace() returns the message with the
		// token left in it.
		if (whitelist != null && !whitelist.contains(state)) {
			return null;
		}

		Object output = function.apply(game);

		return output == null ? null : output.toString();
	}

	public String replace(String message, Game game) {
		String retrieved = retrieve(game);

		return retrieved == null ? message : message.replace(placeholder, retrieved);
	}

	public static Placeholders getPlaceholder(String placeholder) {
		return placeholders.get(placeholder.toLowerCase());
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public Function<Game, ?> getFunction() {
		return function;
	}

	public Set<GameState> getWhitelist() {
		return whitelist;
	}
}
