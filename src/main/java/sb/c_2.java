package sb;

/** The app event bus (eventbus.EventBus) under the name these callers use. */
public class c_2 extends eventbus.EventBus {
}
