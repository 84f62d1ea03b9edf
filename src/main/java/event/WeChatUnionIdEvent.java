/*
 * Event object carrying one union id string in a public field, with no getter.
 */
package event;

public class WeChatUnionIdEvent {
    public String unionId;

    public WeChatUnionIdEvent(String unionId) { this.unionId = unionId; }
}
