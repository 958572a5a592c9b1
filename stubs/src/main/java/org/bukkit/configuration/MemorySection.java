/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.configuration;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Nested sections in a map; paths use '.' between keys. Setting null removes a key. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = Maps.newLinkedHashMap();

    /** The keys of this section; the plugin only asks for those (deep false). */
    @Override
    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored: Bukkit with true also lists nested paths such as a.b, but this
        // never does.
        return new LinkedHashSet<>(map.keySet());
    }

    @Override
    public Object get(String path) {
        // An empty path gives null here, while Bukkit returns the section itself.
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object child = map.get(path.substring(0, dot));
        return child instanceof MemorySection ? ((MemorySection) child).get(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value instanceof Map ? fromMap((Map<?, ?>) value) : value);
            }
            return;
        }
        String key = path.substring(0, dot);
        Object child = map.get(key);
        if (!(child instanceof MemorySection)) {
            if (value == null) {
                return;
            }
            child = new MemorySection();
            map.put(key, child);
        }
        ((MemorySection) child).set(path.substring(dot + 1), value);
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof MemorySection ? null : value.toString();
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = Lists.newArrayList();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item != null) {
                    // Any non-null item is kept through toString; Bukkit keeps only strings and
                    // primitive wrappers, skipping lists or maps.
                    list.add(item.toString());
                }
            }
        }
        return list;
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return get(path) instanceof MemorySection;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof MemorySection ? (MemorySection) value : null;
    }

    protected static MemorySection fromMap(Map<?, ?> values) {
        MemorySection section = new MemorySection();
        section.putAll(values);
        return section;
    }

    protected void putAll(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            map.put(String.valueOf(entry.getKey()), value instanceof Map ? fromMap((Map<?, ?>) value) : value);
        }
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> values = Maps.newLinkedHashMap();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            values.put(entry.getKey(), value instanceof MemorySection ? ((MemorySection) value).toMap() : value);
        }
        return values;
    }
}
