package eventbus;

/** The app event bus (eventbus.EventBus) under the name these callers use. */
public class AppEventBus extends eventbus.EventBus {
}
