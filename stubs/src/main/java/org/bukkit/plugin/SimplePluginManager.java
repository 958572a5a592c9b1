/* Stand-in for the Spigot 1.8.8 server API (see README): only what the plugin calls. */
package org.bukkit.plugin;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Loads plugins from plugin.yml, keeps their commands and runs event handlers by priority. */
public class SimplePluginManager implements PluginManager {
    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = Lists.newArrayList();
    private final Map<String, PluginCommand> commands = Maps.newHashMap();
    private final List<Registration> registrations = Lists.newArrayList();

    public SimplePluginManager(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    /** A plugin jar, loaded beside the server's classes. */
    public JavaPlugin loadPlugin(File jar) throws Exception {
        return loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
    }

    /** The plugin whose plugin.yml the loader finds, with its data folder plugins/NAME. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No plugin.yml found");
            }
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
        Map<String, PluginCommand> own = Maps.newHashMap();
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            List<String> aliases = Lists.newArrayList();
            Object value = entry.getValue() == null ? null : entry.getValue().get("aliases");
            if (value instanceof List) {
                for (Object alias : (List<?>) value) {
                    aliases.add(String.valueOf(alias));
                }
            } else if (value != null) {
                aliases.add(String.valueOf(value));
            }
            PluginCommand command = new PluginCommand(plugin);
            own.put(entry.getKey().toLowerCase(), command);
            // A name or alias already in the map is overwritten here, while Bukkit's command map
            // keeps the first owner and reaches the later command only as pluginname:label.
            commands.put(entry.getKey().toLowerCase(), command);
            for (String alias : aliases) {
                commands.put(alias.toLowerCase(), command);
            }
        }
        plugin.init(description, new File(pluginsFolder, description.getName()), loader, own);
        plugins.add(plugin);
        return plugin;
    }

    /** By name or alias, in any case. */
    public PluginCommand getCommand(String label) {
        return commands.get(label.toLowerCase());
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins) {
            plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            plugin.setEnabled(true);
        }
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : Lists.reverse(plugins)) {
            disablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            plugin.getLogger().info("Disabling " + plugin.getName());
            ((JavaPlugin) plugin).setEnabled(false);
            unregisterAll(plugin);
            Bukkit.getScheduler().cancelTasks(plugin);
        }
    }

    /** Ops have every permission; other players those whose plugin.yml default is true. */
    public boolean hasPermission(String permission, boolean op) {
        // Ops pass every check here, whereas Bukkit denies ops a permission whose default is false
        // or not op; child permissions are not followed here either.
        if (op) {
            return true;
        }
        for (JavaPlugin plugin : plugins) {
            Map<String, Object> settings = plugin.getDescription().getPermissions().get(permission);
            if (settings != null) {
                Object value = settings.get("default");
                String def = value == null ? "op" : value.toString().toLowerCase();
                return def.equals("true") || def.equals("not op");
            }
        }
        return false;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned here, and a disabled plugin may register; Bukkit also
        // finds non-public handlers declared in the listener class and throws when the plugin is
        // not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                registrations.add(new Registration(plugin, listener, method, handler));
            }
        }
    }

    public void unregisterAll(Plugin plugin) {
        for (Registration registration : Lists.newArrayList(registrations)) {
            if (registration.plugin == plugin) {
                registrations.remove(registration);
            }
        }
    }

    /** By priority, LOWEST first, then in registration order; a failing handler is logged. */
    @Override
    public void callEvent(Event event) {
        List<Registration> list = Lists.newArrayList(registrations);
        list.sort(new Comparator<Registration>() {
            @Override
            public int compare(Registration a, Registration b) {
                return a.handler.priority().compareTo(b.handler.priority());
            }
        });
        for (Registration registration : list) {
            // Handlers are matched by parameter type here, so one that takes a parent event class
            // gets every subclass; Bukkit routes by the HandlerList the event returns and skips
            // handlers of disabled plugins.
            if (!registration.method.getParameterTypes()[0].isInstance(event)
                    || (registration.handler.ignoreCancelled() && event instanceof Cancellable
                    && ((Cancellable) event).isCancelled())) {
                continue;
            }
            try {
                registration.method.invoke(registration.listener, event);
            } catch (InvocationTargetException ex) {
                registration.plugin.getLogger().log(Level.SEVERE, "Could not pass event "
                        + event.getEventName() + " to " + registration.plugin.getName(), ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private static final class Registration {
        private final Plugin plugin;
        private final Listener listener;
        private final Method method;
        private final EventHandler handler;

        private Registration(Plugin plugin, Listener listener, Method method, EventHandler handler) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.handler = handler;
        }
    }
}
