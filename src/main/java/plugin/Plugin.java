/*
 * Named handler that takes an input map along with a PluginContext.
 */
package plugin;

import java.util.Map;

import host.PluginContext;

public interface Plugin {
    String name();
    void handle(Map<String, Object> input, PluginContext context);
}
