/*
 * Builds one firework from effects gathered through chained addEffect calls. spawn then places the
 * entity at the location and copies every gathered effect into its meta, in the order they were
 * added. randomFirework supplies a random effect for callers to add.
 */
package pt.evvorio.hotpotato.libs.bootstrap.firework;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Random;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Collects effects and spawns one firework entity carrying them.
 */
public class FireworkCustom {
    private static final Random RANDOM = new Random();

    /**
     * The list is never cleared, so calling spawn again fires another firework with the same
     * effects.
     */
    private final List<FireworkEffect> effects = Lists.newArrayList();

    public FireworkCustom addEffect(FireworkEffect effect) {
        effects.add(effect);
        return this;
    }

    public Firework spawn(Location location) {
        // The world comes from the location, so that location must carry a world.
        Firework firework = location.getWorld().spawn(location, Firework.class);
        FireworkMeta meta = firework.getFireworkMeta();
        for (FireworkEffect effect : effects) {
            meta.addEffect(effect);
        }
        // Effects added to the meta reach the entity only through this setFireworkMeta call.
        firework.setFireworkMeta(meta);
        return firework;
    }

    /**
     * Any shape, one random colour fading to another, flicker and trail at random.
     */
    public static FireworkEffect randomFirework() {
        FireworkEffect.Type[] types = FireworkEffect.Type.values();
        return FireworkEffect.builder()
                .with(types[RANDOM.nextInt(types.length)])
                .withColor(Color.fromRGB(RANDOM.nextInt(0x1000000)))
                .withFade(Color.fromRGB(RANDOM.nextInt(0x1000000)))
                .flicker(RANDOM.nextBoolean())
                .trail(RANDOM.nextBoolean())
                .build();
    }
}
