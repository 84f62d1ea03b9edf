package host;

/** What the host hands a plugin along with its input. */
public interface PluginContext {
}
