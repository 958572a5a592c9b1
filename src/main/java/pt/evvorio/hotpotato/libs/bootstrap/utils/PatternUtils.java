package pt.evvorio.hotpotato.libs.bootstrap.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String Pattern Utils.
 *
 */
public enum PatternUtils
{
    /**
     * Semi Colon Pattern [;]
     */
    SEMI_COLON(";"),
    /**
     * Space Pattern [ +]
     */
    SPACE(" +"),
    /**
     * Underline Pattern [_]
     */
    UNDERLINE("_"),
    /**
     * Dash Pattern [-]
     */
    DASH("-"),
    /**
     * Line Pattern [|]
     */
    LINE("\\|"),
    /**
     * Double Dot Pattern [:]
     */
    DOUBLE_DOT(":");
    private Pattern pattern;

    /**
     * Intialise new Enum [PatternUtils]
     *
     * @param pattern regex to compile.
     */
    private PatternUtils(final String pattern)
    {
        // Each constant compiles its regex once, when the enum is first loaded; an invalid
        // expression here would make the whole enum fail to initialise.
        this.pattern = Pattern.compile(pattern);
    }

    /**
     * Split [input] by Pattern
     *
     * @param input [String] to split.
     * @return String array splitted from [input].
     */
    public String[] split(final String input)
    {
        // Trailing empty strings are dropped by Pattern.split, so SEMI_COLON.split("a;b;") gives
        // ["a", "b"], while "a;;b" keeps the empty middle entry.
        return this.pattern.split(input);
    }

    /**
     * Replace all {Pattern} occurences in [input] with [replacement]
     *
     * @param input [String] to replace in.
     * @param replacement value inserted literally.
     */
    public String replace(final String input, final Object replacement)
    {
        // The replacement is quoted so "$" and "\" are inserted literally rather than read as
        // group references. A null replacement throws on toString().
        return this.pattern.matcher(input).replaceAll(Matcher.quoteReplacement(replacement.toString()));
    }

    /**
     * Check if the whole input matches the pattern.
     *
     * @param input [String] to check.
     */
    public boolean matches(final String input)
    {
        // The whole input must match: SPACE matches "   " but not " a ".
        return this.pattern.matcher(input).matches();
    }

    /**
     * Get the pattern behind the PatternUtils
     *
     */
    public Pattern getPattern()
    {
        return this.pattern;
    }
}
