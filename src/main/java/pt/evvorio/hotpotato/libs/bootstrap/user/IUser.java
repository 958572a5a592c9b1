/*
 * Snapshots a player's health, hunger, experience, speeds, game mode, flight, potion effects,
 * location and inventory when it is constructed. restore first calls clear to reset the player to
 * fixed defaults and an empty inventory, then writes the snapshot back. The location is captured
 * but not applied by restore.
 */
package pt.evvorio.hotpotato.libs.bootstrap.user;

import java.util.Collection;
import java.util.Iterator;

import lombok.Getter;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

@Getter
public abstract class IUser {

    protected double health, maxHealth;
    protected float walkSpeed, flySpeed, experience, fallDistance;
    protected int hunger, level, fireTicks, heldSlot;
    /**
     * Two rows: index 0 holds the main inventory contents and index 1 holds the armor contents,
     * both taken at construction.
     */
    protected ItemStack[] inventory[];
    protected Location location;
    protected GameMode gamemode;
    protected boolean allowFlying, flying;
    protected Collection<PotionEffect> activePotions;

    public IUser(Player player) {
        health = player.getHealth();
        maxHealth = player.getMaxHealth();
        hunger = player.getFoodLevel();
        experience = player.getExp();
        level = player.getLevel();
        fireTicks = player.getFireTicks();
        location = player.getLocation();
        gamemode = player.getGameMode();
        allowFlying = player.getAllowFlight();
        flying = player.isFlying();
        activePotions = player.getActivePotionEffects();
        fallDistance = player.getFallDistance();
        walkSpeed = player.getWalkSpeed();
        flySpeed = player.getFlySpeed();
        heldSlot = player.getInventory().getHeldItemSlot();
        inventory = new ItemStack[][] {player.getInventory().getContents(), player.getInventory().getArmorContents()};
    }

    /**
     * clear runs first so that passengers, effects and items from the current session are removed
     * before the saved values are applied.
     */
    public void restore(Player player) {
        clear(player);

        player.setPassenger(null);
        if(player.getVehicle() != null)
            player.getVehicle().setPassenger(null);

        // Max health is set before health because Bukkit rejects a health value above the current
        // maximum.
        player.setMaxHealth(maxHealth);
        player.setHealth(health);
        player.setFoodLevel(hunger);
        player.setLevel(level);
        player.setExp(experience);
        player.setFireTicks(fireTicks);
        player.setGameMode(gamemode);
        // Flight must be allowed before setFlying(true), which Bukkit rejects otherwise.
        player.setAllowFlight(allowFlying);
        player.setFlying(flying);

        // Current effects are removed so that only the saved collection remains after
        // addPotionEffects.
        for(PotionEffect potionEffect : player.getActivePotionEffects())
            player.removePotionEffect(potionEffect.getType());
        player.addPotionEffects(activePotions);

        player.setWalkSpeed(walkSpeed);
        player.setFlySpeed(flySpeed);
        player.setFallDistance(fallDistance);

        PlayerInventory inventory = player.getInventory();
        inventory.setHeldItemSlot(heldSlot);
        inventory.setContents(this.inventory[0]);
        inventory.setArmorContents(this.inventory[1]);
    }

    /**
     * The item on the cursor is cleared as well, so the player keeps nothing held outside the
     * inventory.
     */
    public void clearInventory(Player player) {
        player.setItemOnCursor(null);

        PlayerInventory inventory = player.getInventory();
        inventory.clear();
        inventory.setArmorContents(null);
    }

    /**
     * This resets the player to a fixed baseline: no passengers or effects, walk speed 0.2 and fly
     * speed 0.1, 20 health and food, no experience, adventure mode, no flight, and slot 0 selected
     * with an empty inventory.
     */
    public void clear(Player player) {
        player.setPassenger(null);
        if(player.getVehicle() != null)
            player.getVehicle().setPassenger(null);

        for(PotionEffect potionEffect : player.getActivePotionEffects())
            player.removePotionEffect(potionEffect.getType());

        player.setWalkSpeed(0.2f);
        player.setFlySpeed(0.1f);

        // As in restore, the maximum is set first so that 20.0 health is always accepted.
        player.setMaxHealth(20.0);
        player.setHealth(20.0);
        player.setFoodLevel(20);
        player.setLevel(0);
        player.setExp(0.0f);
        player.setFireTicks(0);
        player.setGameMode(GameMode.ADVENTURE);
        // Flying is turned off before flight is disallowed, matching the order in which Bukkit
        // accepts the two calls.
        player.setFlying(false);
        player.setAllowFlight(false);

        player.getInventory().setHeldItemSlot(0);
        clearInventory(player);
    }
}
