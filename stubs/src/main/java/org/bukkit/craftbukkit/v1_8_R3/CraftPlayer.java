/* Stand-in for the Spigot 1.8.8 server (see README): a plain implementation, not the real server. */
package org.bukkit.craftbukkit.v1_8_R3;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** A connected player; every message it gets is printed as "[name] text" without colours. */
public class CraftPlayer extends CraftEntity implements Player {
    private final CraftServer server;
    private final String name;
    private final boolean op;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
    private final Map<PotionEffectType, PotionEffect> effects = Maps.newLinkedHashMap();
    private final Set<UUID> hidden = Sets.newHashSet();
    private final List<String> messages = Lists.newArrayList();
    private final List<Sound> sounds = Lists.newArrayList();
    private double health = 20, maxHealth = 20;
    private int foodLevel = 20, level;
    private float exp, walkSpeed = 0.2f, flySpeed = 0.1f;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight, flying;
    private ItemStack cursor;
    private Inventory openInventory;

    public CraftPlayer(CraftServer server, String name, boolean op, Location location) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.server = server;
        this.name = name;
        this.op = op;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    /** Every message received, colours removed. */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.getPluginManager().hasPermission(permission, op);
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        }
        // A health of 0 only stores 0 here; on the server the player dies.
        this.health = health;
    }

    @Override
    public double getMaxHealth() {
        return maxHealth;
    }

    @Override
    public void setMaxHealth(double maxHealth) {
        // No check here; Bukkit rejects a maximum of 0 or below with IllegalArgumentException.
        this.maxHealth = maxHealth;
        this.health = Math.min(health, maxHealth);
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int value) {
        this.foodLevel = value;
    }

    @Override
    public float getExp() {
        return exp;
    }

    @Override
    public void setExp(float exp) {
        this.exp = exp;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        // A null mode is stored here; Bukkit rejects null with IllegalArgumentException.
        this.gameMode = mode;
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    @Override
    public void setAllowFlight(boolean flight) {
        this.allowFlight = flight;
        this.flying &= flight;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public void setFlying(boolean value) {
        if (value && !allowFlight) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        this.flying = value;
    }

    @Override
    public float getWalkSpeed() {
        return walkSpeed;
    }

    @Override
    public void setWalkSpeed(float value) {
        // Any value is kept; Bukkit throws IllegalArgumentException outside -1 to 1, and
        // setFlySpeed does the same.
        this.walkSpeed = value;
    }

    @Override
    public float getFlySpeed() {
        return flySpeed;
    }

    @Override
    public void setFlySpeed(float value) {
        this.flySpeed = value;
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return Lists.newArrayList(effects.values());
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (effects.containsKey(effect.getType()) && !force) {
            return false;
        }
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public boolean addPotionEffects(Collection<PotionEffect> effects) {
        boolean added = true;
        for (PotionEffect effect : effects) {
            added &= addPotionEffect(effect, false);
        }
        return added;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    @Override
    public CraftInventoryPlayer getInventory() {
        return inventory;
    }

    @Override
    public void openInventory(Inventory inventory) {
        this.openInventory = inventory;
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        this.cursor = item;
    }

    @Override
    public boolean canSee(Player player) {
        return !hidden.contains(player.getUniqueId());
    }

    @Override
    public void hidePlayer(Player player) {
        // Hiding oneself is recorded here, so canSee then returns false; Bukkit ignores a player
        // hiding itself.
        hidden.add(player.getUniqueId());
    }

    @Override
    public void showPlayer(Player player) {
        hidden.remove(player.getUniqueId());
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored; only the sound is recorded, and nothing is
        // heard.
        sounds.add(sound);
    }

    /** Every sound played to the player. */
    public List<Sound> getSounds() {
        return sounds;
    }

    /** The player's state, as the console's show prints it. */
    public String describe() {
        Location l = getLocation();
        return name + " at " + CraftWorld.place(l) + " " + gameMode + " health " + health + "/" + maxHealth
                + " food " + foodLevel + " level " + level + " exp " + exp + " walk " + walkSpeed + " fly " + flySpeed
                + (allowFlight ? " allow-flight" : "") + (flying ? " flying" : "") + " effects " + effects.values()
                + " hidden from " + hidden.size() + System.lineSeparator()
                + "  held slot " + inventory.getHeldItemSlot() + " items " + inventory.describe()
                + (openInventory == null ? "" : System.lineSeparator() + "  menu \"" + openInventory.getTitle()
                + "\" " + ((org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory) openInventory).describe());
    }
}
