package listener;

/** Asked to fold the control panel back (a control view's back/close). */
public interface BackListener {
    void onCollapseRequested();

    default void onBack() { onCollapseRequested(); }
}
