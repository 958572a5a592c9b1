package pt.evvorio.hotpotato.libs.bootstrap.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils
{
    /**
     * True only where Integer.parseInt succeeds, so callers can parse right after.
     */
    public static boolean isInteger(final String input)
    {
        try
        {
            Integer.parseInt(input);
            return true;
        }
        catch (final NumberFormatException ex)
        {
            return false;
        }
    }

    /**
     * Rounds half up to the given decimal places, e.g. (1.23456, 3) gives 1.235.
     */
    public static double round(final double value, final int places)
    {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
