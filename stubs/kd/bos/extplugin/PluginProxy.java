// Stand-in for the platform's extension-point proxy: the default plug-in, then each one a host registered.
package kd.bos.extplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class PluginProxy<T> {
    private static final Map<String, List<Object>> REGISTERED = new ConcurrentHashMap<>();
    private final List<T> plugins = new ArrayList<>();

    /** The live list of plug-ins registered at an extension point; a host adds to it or removes from it. */
    public static List<Object> plugins(String extensionPoint) {
        return REGISTERED.computeIfAbsent(extensionPoint, k -> new CopyOnWriteArrayList<>());
    }

    public static <T> PluginProxy<T> create(T defaultPlugin, Class<T> type, String extensionPoint, Object filter) {
        PluginProxy<T> proxy = new PluginProxy<>();
        proxy.plugins.add(defaultPlugin);
        for (Object plugin : plugins(extensionPoint)) {
            if (type.isInstance(plugin)) {
                proxy.plugins.add(type.cast(plugin));
            }
        }
        return proxy;
    }

    public <R> List<R> callAfter(Function<T, R> call) {
        List<R> results = new ArrayList<>();
        for (T plugin : plugins) {
            results.add(call.apply(plugin));
        }
        return results;
    }
}
