/*
 * Holds the text of a sign by line index for one game state. addLines numbers lines by their
 * position in the list and skips null or empty entries, so those indices stay unset and getLine
 * returns null for them. For example, ["a", "", "c"] stores 0→"a" and 2→"c".
 */
package pt.evvorio.hotpotato.signs;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;

public class SignLayout {
    private Map<Integer, String> lines = Maps.newHashMap();

    public void addLine(int index, String line) {
        lines.put(index, line);
    }

    public void addLines(Collection<String> lines) {
        int i = 0;
        for (String s : lines) {
            if (s != null && !s.isEmpty())
                addLine(i, s);
            i++;
        }
    }

    public String getLine(int index) {
        return lines.get(index);
    }
}
