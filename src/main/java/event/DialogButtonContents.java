package event;

/** Posted by the WeChat sign-in callback with the union id; delivered to WeChatUnionIdEvent subscribers. */
public class DialogButtonContents extends WeChatUnionIdEvent {
    public DialogButtonContents(String unionId) { super(unionId); }
}
