package eventbus;

/** The app event bus (eventbus.EventBus) under the name these callers use. */
public class EventHub extends eventbus.EventBus {
}
