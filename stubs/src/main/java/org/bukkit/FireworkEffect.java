/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private final Type type;
    private final boolean flicker, trail;
    private final List<Color> colors, fadeColors;

    private FireworkEffect(Builder builder) {
        this.type = builder.type;
        this.flicker = builder.flicker;
        this.trail = builder.trail;
        this.colors = builder.colors.build();
        this.fadeColors = builder.fadeColors.build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return type + colors.toString() + (fadeColors.isEmpty() ? "" : " fade " + fadeColors)
                + (flicker ? " flicker" : "") + (trail ? " trail" : "");
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private boolean flicker, trail;
        private final ImmutableList.Builder<Color> colors = ImmutableList.builder();
        private final ImmutableList.Builder<Color> fadeColors = ImmutableList.builder();

        /**
         * Unlike Bukkit, which rejects a null type with IllegalArgumentException, this stub stores
         * null.
         */
        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        /**
         * Null colours give NullPointerException from the list builder here, not Bukkit's
         * IllegalArgumentException.
         */
        public Builder withColor(Color... colors) {
            this.colors.add(colors);
            return this;
        }

        public Builder withFade(Color... colors) {
            this.fadeColors.add(colors);
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public FireworkEffect build() {
            if (colors.build().isEmpty()) {
                throw new IllegalStateException("Cannot make a firework without a colour");
            }
            return new FireworkEffect(this);
        }
    }
}
