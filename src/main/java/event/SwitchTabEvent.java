/*
 * Event object carrying a tab string, as a public field and through getTab.
 */
package event;

public class SwitchTabEvent {
    public String tab;

    public SwitchTabEvent(String tab) { this.tab = tab; }
    public String getTab() { return tab; }
}
