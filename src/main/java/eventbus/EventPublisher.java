package eventbus;

/** The app event bus (eventbus.EventBus) under the name these callers use. */
public class EventPublisher extends eventbus.EventBus {
}
