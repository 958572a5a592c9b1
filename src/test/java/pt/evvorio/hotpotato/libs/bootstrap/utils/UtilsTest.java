/*
 * Exercises the bootstrap helpers one by one: item lines and config items, cooldowns, a loading
 * cache, addresses, colors, string and pattern helpers, and location text. Each test feeds in
 * crafted input and checks the parsed or formatted result, including the null or empty cases.
 */
package pt.evvorio.hotpotato.libs.bootstrap.utils;

import static org.junit.Assert.*;

import com.google.common.net.HostAndPort;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final Enchantment KNOCKBACK = Enchantment.ARROW_KNOCKBACK;

    @Test
    public void itemLines() {
        // An item line is material with optional ":data", then an amount, then key:value tokens.
        // Underscores in name and lore become spaces, "&" codes become section signs, lore splits
        // on "|" with a gray prefix, and the unknown key bogus is skipped.
        ItemStack full = ItemUtils.read("stone:3 16 name:&aBig_Rock bogus:x lore:one_a|two enchant:ARROW_KNOCKBACK:3")
                .build();
        assertEquals(Material.STONE, full.getType());
        assertEquals(3, full.getDurability());
        assertEquals(16, full.getAmount());
        ItemMeta meta = full.getItemMeta();
        assertEquals("\u00a7aBig Rock", meta.getDisplayName());
        assertEquals(Arrays.asList("\u00a77one a", "\u00a77two"), meta.getLore());
        assertEquals(Collections.singletonMap(KNOCKBACK, 3), full.getEnchantments());

        // Without data and amount the item has amount 1 and durability 0, and an enchantment
        // without a level gets level 1.
        ItemStack plain = ItemUtils.read("POTATO_ITEM enchant:ARROW_KNOCKBACK").build();
        assertEquals(Material.POTATO_ITEM, plain.getType());
        assertEquals(1, plain.getAmount());
        assertEquals(0, plain.getDurability());
        assertEquals(Integer.valueOf(1), plain.getEnchantments().get(KNOCKBACK));

        // An unknown material and a null line both give null, not an exception.
        assertNull(ItemUtils.read("no_such_material 5"));
        assertNull(ItemUtils.read(null));
    }

    @Test
    public void configItemRead() {
        YamlConfiguration section = new YamlConfiguration();
        section.set("item", "diamond_sword name:Sword");
        section.set("slot", 4);
        ConfigItem item = ConfigItem.read(section);
        assertEquals(Material.DIAMOND_SWORD, item.getItem().getType());
        assertEquals("Sword", item.getItem().getItemMeta().getDisplayName());
        assertEquals(4, item.getSlot());

        section.set("slot", null);
        // A missing slot reads as 0, while a missing item makes the whole ConfigItem null.
        assertEquals(0, ConfigItem.read(section).getSlot());
        section.set("item", null);
        assertNull(ConfigItem.read(section));
    }

    @Test
    public void cooldowns() throws InterruptedException {
        UUID id = UUID.randomUUID();
        assertTrue(Cooldowns.hasEnded(id, "jump"));

        Cooldowns.start(id, "jump", 1500, TimeUnit.MILLISECONDS);
        assertFalse(Cooldowns.hasEnded(id, "jump"));
        // 1500 ms left is reported as 2 seconds, so partial seconds round up.
        assertEquals(2, Cooldowns.getSecondsLeft(id, "jump"));
        assertTrue(Cooldowns.remove(id, "jump"));
        assertTrue(Cooldowns.hasEnded(id, "jump"));
        assertFalse(Cooldowns.remove(id, "jump"));

        Cooldowns.start(id, "jump", 10, TimeUnit.SECONDS);
        // Starting the same key again replaces the 10-second cooldown with the 20 ms one.
        Cooldowns.start(id, "jump", 20, TimeUnit.MILLISECONDS);
        Thread.sleep(40);
        assertTrue(Cooldowns.hasEnded(id, "jump"));
        // Asking hasEnded on an expired cooldown also drops its entry from the backing table.
        assertFalse(Cooldowns.cooldowns.contains(id, "jump"));
        assertEquals(1, Cooldowns.getSecondsLeft(id, "jump"));
    }

    @Test
    public void internalCache() throws Exception {
        InternalCache<String, String> cache = InternalCache.createCache();
        AtomicInteger calls = new AtomicInteger();
        assertEquals("v1", cache.get("k", () -> "v" + calls.incrementAndGet()));
        // The second loader is never called, because the value cached for "k" is returned.
        assertEquals("v1", cache.get("k", () -> "v" + calls.incrementAndGet()));

        assertNull(cache.get("n", () -> { calls.incrementAndGet(); return null; }));
        assertNull(cache.get("n", () -> { calls.incrementAndGet(); return null; }));
        // Null results are not cached, so each lookup of "n" calls its loader: 1 for "k" plus 2
        // for "n" makes 3.
        assertEquals(3, calls.get());

        IOException failure = new IOException("boom");
        try {
            cache.get("e", () -> { throw failure; });
            fail("loader exception not wrapped");
        } catch (ExecutionException ex) {
            // A loader's exception is wrapped in ExecutionException with the original as cause,
            // and nothing is cached, so the next loader for "e" runs.
            assertSame(failure, ex.getCause());
        }
        assertEquals("ok", cache.get("e", () -> "ok"));

        InternalCache<String, String> expiring = InternalCache.createCache(20);
        assertEquals("a", expiring.get("k", () -> "a"));
        Thread.sleep(40);
        // With 20 passed in, the entry has expired 40 ms later and the new loader supplies "b".
        assertEquals("b", expiring.get("k", () -> "b"));
    }

    @Test
    public void addresses() throws Exception {
        InetAddress address = AddressUtils.getAddress("127.0.0.1");
        assertArrayEquals(new byte[] {127, 0, 0, 1}, address.getAddress());
        assertEquals("127.0.0.1", AddressUtils.getSimpleAddress(new InetSocketAddress(address, 25565)));
        try {
            // Only IP literals are accepted; a host name throws IllegalArgumentException.
            AddressUtils.getAddress("localhost");
            fail("host name accepted");
        } catch (IllegalArgumentException expected) {
        }
        HostAndPort host = HostAndPort.fromString("play.example.org:25565");
        // Both address forms give the bare host without the port.
        assertEquals("play.example.org", AddressUtils.getSimpleAddress(host));
    }

    @Test
    public void colors() {
        // Some dyes map to a chat color of another name: GRAY to DARK_GRAY, SILVER to GRAY, BROWN
        // to GOLD, MAGENTA to RED.
        assertEquals(ChatColor.DARK_GRAY, ColorUtils.getColor(DyeColor.GRAY));
        assertEquals(ChatColor.GRAY, ColorUtils.getColor(DyeColor.SILVER));
        assertEquals(ChatColor.GOLD, ColorUtils.getColor(DyeColor.BROWN));
        assertEquals(ChatColor.RED, ColorUtils.getColor(DyeColor.MAGENTA));
        assertEquals(ChatColor.BLUE, ColorUtils.getColor(DyeColor.LIGHT_BLUE));
        assertEquals(ChatColor.GREEN, ColorUtils.getColor(DyeColor.LIME));
        assertEquals(ChatColor.WHITE, ColorUtils.getColor(DyeColor.WHITE));
    }

    @Test
    public void strings() {
        assertEquals("A hit B, B", StringUtils.replace("%0% hit %1%, %1%", "A", "B"));
        // Placeholders are replaced in order on the running text, so "%0%" first becomes "%1%" and
        // is then replaced with x too.
        assertEquals("x-x", StringUtils.replace("%0%-%1%", "%1%", "x"));

        assertTrue(StringUtils.equals(null, null));
        assertFalse(StringUtils.equals(null, "a"));
        assertFalse(StringUtils.equals("a", null));
        assertTrue(StringUtils.equals("a", new String("a")));

        assertEquals("a,b,c,d", StringUtils.concat(",", "a", "b", "c", "d"));
        assertEquals("1-2", StringUtils.concat("-", new Object[] {1, 2}));
        // concat takes varargs, an Object array or an iterable and joins them with the separator.
        assertEquals("x y", StringUtils.concat(" ", Arrays.<Object>asList("x", "y")));
    }

    @Test
    public void patterns() {
        // Like String.split, trailing empty parts are dropped and inner ones kept.
        assertArrayEquals(new String[] {"a", "b"}, PatternUtils.SEMI_COLON.split("a;b;;"));
        assertArrayEquals(new String[] {"a", "", "b"}, PatternUtils.SEMI_COLON.split("a;;b"));
        // The replacement is taken literally, so "$1" and the backslash are not group references.
        assertEquals("a$1\\b", PatternUtils.UNDERLINE.replace("a_b", "$1\\"));
        assertTrue(PatternUtils.SPACE.matches("   "));
        // matches tests the whole string, so blanks around a letter fail.
        assertFalse(PatternUtils.SPACE.matches(" a "));
    }

    @Test
    public void locations() {
        World world = new CraftServer(folder.getRoot()).getWorld();
        String text = LocationUtils.serialize(new Location(world, 1.23456, 64, -2.5, 90.5f, -10.25f), false, true);
        // Coordinates are rounded to three decimals (1.23456 to 1.235); with the third flag set,
        // yaw and pitch follow.
        assertEquals("world;1.235;64.0;-2.5;90.5;-10.25", text);
        assertEquals(new Location(world, 1.235, 64, -2.5, 90.5f, -10.25f), LocationUtils.deserialize(text));

        text = LocationUtils.serialize(new Location(world, 1.5, 2, 3, 45, 10), false, false);
        // With the third flag cleared only world and coordinates are written, and deserialize
        // gives yaw and pitch 0.
        assertEquals("world;1.5;2.0;3.0", text);
        assertEquals(new Location(world, 1.5, 2, 3), LocationUtils.deserialize(text));

        text = LocationUtils.serialize(new Location(world, 10.7, 64.2, -0.5, 30, 5), true, true);
        assertEquals(4, text.split(";").length);
        // With the second flag set there are four fields of floored block coordinates: 10.7, 64.2
        // and -0.5 come back as 10, 64 and -1, with no rotation despite the third flag.
        assertEquals(new Location(world, 10, 64, -1), LocationUtils.deserialize(text));

        // Text with fewer than four fields gives null.
        assertNull(LocationUtils.deserialize("world;1;2"));
    }
}
