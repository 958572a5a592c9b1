/*
 * Converts locations to text of the form world;x;y;z, optionally followed by yaw;pitch, and parses
 * that text back. DESERIALIZE_FUNCTION exposes the parser as a Guava Function.
 */
package pt.evvorio.hotpotato.libs.bootstrap.utils;

import com.google.common.base.Function;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class LocationUtils {

    public static Function<String, Location> DESERIALIZE_FUNCTION = new Function<String, Location>() {
        @Override
        public Location apply(String input) {
            return LocationUtils.deserialize(input);
        }
    };

    public static String serialize(Location loc, boolean round, boolean direction) {
        StringBuilder builder = new StringBuilder();
        final World world = loc.getWorld();
        // The caller's Location is changed in place: its coordinates are overwritten with the
        // NumberUtils.round results before they are formatted.
        loc.setX(NumberUtils.round(loc.getX(), 3));
        loc.setY(NumberUtils.round(loc.getY(), 3));
        loc.setZ(NumberUtils.round(loc.getZ(), 3));
        builder.append(world.getName() + ";");
        builder.append((round ? loc.getBlockX() : loc.getX()) + ";");
        builder.append((round ? loc.getBlockY() : loc.getY()) + ";");
        builder.append(round ? loc.getBlockZ() : loc.getZ());
        // Yaw and pitch are written only for unrounded output, so block coordinates never carry a
        // direction.
        if (direction && !round) {
            builder.append(";" + NumberUtils.round(loc.getYaw(), 4) + ";");
            builder.append(NumberUtils.round(loc.getPitch(), 4));
        }
        return builder.toString();
    }

    public static Location deserialize(String str) throws NumberFormatException {
        String[] split = PatternUtils.SEMI_COLON.split(str);
        // Text with fewer than four parts yields null; a non-numeric coordinate throws
        // NumberFormatException, and an unknown world name leaves the Location's world null.
        if (split.length < 4) {
            return null;
        }
        Location location = new Location(Bukkit.getWorld(split[0]), Double.parseDouble(split[1]),
                Double.parseDouble(split[2]), Double.parseDouble(split[3]));
        // With four or five parts the default direction is kept, so a lone fifth value is ignored.
        if (split.length < 6) {
            return location;
        }
        location.setYaw(new Float(split[4]));
        location.setPitch(new Float(split[5]));
        return location;
    }
}
