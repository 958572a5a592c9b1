package pt.evvorio.hotpotato.events;

import java.beans.ConstructorProperties;

import org.bukkit.event.Event;

import pt.evvorio.hotpotato.game.Game;

/**
 * Base class where all the arena events are based upon.
 */
public abstract class GameEvent extends Event {
    /**
     * The arena that fired this event, fixed when the event is created.
     */
    protected final Game game;

    @ConstructorProperties({"game"})
    public GameEvent(Game game) {
        this.game = game;
    }

    public Game getGame() {
        return game;
    }
}
