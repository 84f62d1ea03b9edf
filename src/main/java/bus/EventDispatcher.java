package bus;

/** The app event bus (eventbus.EventBus) under the name these callers use. */
public class EventDispatcher extends eventbus.EventBus {
}
