package bus;

/** The app event bus (eventbus.EventBus) under the name these callers use. */
public class MessageBus extends eventbus.EventBus {
}
