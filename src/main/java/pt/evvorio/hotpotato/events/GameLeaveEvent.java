/*
 * Carries the game, the plugin's User record and the Bukkit Player for one leave, so listeners can
 * read all three. Bukkit reaches the listeners of this event class through the static handler
 * list, which getHandlers also returns.
 */
package pt.evvorio.hotpotato.events;

import java.beans.ConstructorProperties;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

import pt.evvorio.hotpotato.game.Game;
import pt.evvorio.hotpotato.user.User;

/**
 * Fired by Game.leave for every player that leaves the arena.
 */
public class GameLeaveEvent extends GameEvent {
    /**
     * One list shared by every instance of this event class. getHandlers and getHandlerList must
     * hold to this same object.
     */
    private static final HandlerList handlers = new HandlerList();

    private final User user;
    private final Player player;

    @ConstructorProperties({"game", "user", "player"})
    public GameLeaveEvent(Game game, User user, Player player) {
        super(game);
        this.user = user;
        this.player = player;
    }

    public User getUser() {
        return user;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
