// Stand-in for Bukkit's plugin manager: it finds the @EventHandler methods of a listener, package-
// private ones too, and runs them in priority order for each event they take.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are found, unlike Bukkit, which also
        // scans public inherited ones.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, handler.priority(), listener, method));
            }
        }
    }

    /** A handler that throws is reported, and the others still run. */
    public void callEvent(Event event) {
        // ignoreCancelled is never checked, so cancelled events still reach every handler, unlike
        // Bukkit.
        handlers.stream().filter(handler -> handler.method.getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing((Handler handler) -> handler.priority)).forEach(handler -> handler.call(event));
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /** Disabling calls onDisable and drops the plugin's handlers. */
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    private static final class Handler {
        final Plugin plugin;
        final EventPriority priority;
        final Listener listener;
        final Method method;

        Handler(Plugin plugin, EventPriority priority, Listener listener, Method method) {
            this.plugin = plugin;
            this.priority = priority;
            this.listener = listener;
            this.method = method;
        }

        void call(Event event) {
            try {
                method.invoke(listener, event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
