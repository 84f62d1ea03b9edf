package chat;

/** Events the chat page sends: "open"/"close" of its own panel, "email"/"phone" with a target. */
public interface WebEventListener {
    void onEvent(String eventName, String eventData);
}
