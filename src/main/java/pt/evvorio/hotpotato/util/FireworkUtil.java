package pt.evvorio.hotpotato.util;

import java.util.Random;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;

import pt.evvorio.hotpotato.libs.bootstrap.firework.FireworkCustom;

public class FireworkUtil {
    private static final Random RANDOM = new Random();

    /**
     * Fired at the potato holder every second of the fuse.
     */
    public static FireworkEffect getRandomEffect() {
        return FireworkCustom.randomFirework();
    }

    /**
     * A large red and orange burst, in one of two shapes, for the explosion.
     */
    public static FireworkEffect getBlowupRandomEffect() {
        return FireworkEffect.builder()
                .with(RANDOM.nextBoolean() ? FireworkEffect.Type.BALL_LARGE : FireworkEffect.Type.BURST)
                .withColor(Color.RED, Color.ORANGE)
                .withFade(Color.YELLOW)
                .flicker(RANDOM.nextBoolean())
                .build();
    }
}
