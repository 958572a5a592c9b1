/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Health and potion methods sit here directly, unlike Bukkit, which puts them on Damageable and
 * LivingEntity; this stub's HumanEntity extends only Entity.
 */
public interface Player extends HumanEntity, CommandSender {
    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    void setMaxHealth(double health);

    int getFoodLevel();

    void setFoodLevel(int value);

    float getExp();

    void setExp(float exp);

    int getLevel();

    void setLevel(int level);

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    boolean isFlying();

    void setFlying(boolean value);

    float getWalkSpeed();

    void setWalkSpeed(float value);

    float getFlySpeed();

    void setFlySpeed(float value);

    Collection<PotionEffect> getActivePotionEffects();

    boolean addPotionEffect(PotionEffect effect, boolean force);

    boolean addPotionEffects(Collection<PotionEffect> effects);

    void removePotionEffect(PotionEffectType type);

    boolean canSee(Player player);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
