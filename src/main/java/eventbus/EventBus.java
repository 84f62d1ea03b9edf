package eventbus;

/**
 * The app's event bus front: every name here works on the one default org.greenrobot EventBus,
 * so subscribers registered through any front or directly receive the same events.
 * Short names (c/f getters, m/q post, p postSticky, r register, u unregister, k isRegistered,
 * s removeStickyEvent) are kept for the callers that use them.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();

    public static EventBus getDefault() { return INSTANCE; }
    public static EventBus getInstance() { return INSTANCE; }
    public static EventBus get() { return INSTANCE; }
    public static EventBus c() { return INSTANCE; }
    public static EventBus f() { return INSTANCE; }

    public void post(Object event) { bus.post(event); }
    public void postEvent(Object event) { bus.post(event); }
    public void broadcast(Object event) { bus.postSticky(event); }
    public void postSticky(Object event) { bus.postSticky(event); }
    public void register(Object subscriber) { bus.register(subscriber); }
    public void unregister(Object subscriber) { bus.unregister(subscriber); }
    public boolean isRegistered(Object subscriber) { return bus.isRegistered(subscriber); }
    public <T> T getStickyEvent(Class<T> type) { return bus.getStickyEvent(type); }
    public boolean removeStickyEvent(Object event) { return bus.removeStickyEvent(event); }

    public void m(Object event) { post(event); }
    public void q(Object event) { post(event); }
    public void p(Object event) { postSticky(event); }
    public void r(Object subscriber) { register(subscriber); }
    public void u(Object subscriber) { unregister(subscriber); }
    public boolean k(Object subscriber) { return isRegistered(subscriber); }
    public boolean s(Object event) { return removeStickyEvent(event); }
}
