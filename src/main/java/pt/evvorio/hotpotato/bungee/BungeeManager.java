/*
 * Chooses a game by vote: getVotedGame ranks the game manager's games by vote count and picks
 * randomly among those tied for the most votes. The game field holds a game set from elsewhere.
 */
package pt.evvorio.hotpotato.bungee;

import com.google.common.collect.Iterables;
import com.google.common.collect.TreeMultimap;

import java.util.Collection;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import pt.evvorio.hotpotato.Main;
import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.game.GameManager;

@RequiredArgsConstructor
public class BungeeManager {

  private final Main plugin;
  @Setter
  @Getter
  private Game game;

  private Random random = new Random();

  public Game getVotedGame() {
    // TreeMultimap sorts keys ascending, so the last entry holds the highest count. For votes A=3,
    // B=5, C=5 the last entry is 5 -> {B, C}, and nextInt(2) picks one of them. With no games,
    // getLast throws NoSuchElementException.
    TreeMultimap<Integer, Game> map = TreeMultimap.create();

    GameManager gameManager = this.plugin.getGameManager();
    for (Game game : gameManager.getGames()) {
      map.put(game.getVotes(), game);
    }

    Set<Map.Entry<Integer, Collection<Game>>> entries = map.asMap().entrySet();
    Map.Entry<Integer, Collection<Game>> entry = Iterables.getLast(entries);

    Collection<Game> games = entry.getValue(); //Get games with the most votes
    return Iterables.get(games, this.random.nextInt(games.size())); //Get a random one
  }
}
