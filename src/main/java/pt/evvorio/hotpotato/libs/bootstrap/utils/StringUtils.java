/*
 * Static string helpers: delimiter joins built on Guava's Joiner, numbered placeholder
 * substitution and a null-aware equality check.
 */
package pt.evvorio.hotpotato.libs.bootstrap.utils;

import com.google.common.base.Joiner;

import java.util.Collection;

public class StringUtils
{
    public static String concat(final String delimiter, final Object[] values)
    {
        return Joiner.on(delimiter).join(values);
    }

    public static String concat(final String delimiter, final Object v1, final Object v2, final Object... vs)
    {
        // Guava's Joiner has this form for two fixed values plus a varargs tail, and it rejects
        // null elements.
        return Joiner.on(delimiter).join(v1, v2, vs);
    }

    public static String concat(final String delimiter, final Collection<Object> values)
    {
        return Joiner.on(delimiter).join(values);
    }

    /**
     * Each value replaces the token holding its index, so replace("%0% of %1%", 3, 5) gives "3 of
     * 5"; a null value throws on toString().
     */
    public static String replace(String msg, final Object... replaces)
    {
        int i = 0;
        for (final Object replace : replaces)
        {
            msg = msg.replace("%" + i + "%", replace.toString());
            i++;
        }

        return msg;
    }

    public static boolean equals(final String str1, final String str2)
    {
        // Two nulls count as equal.
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
