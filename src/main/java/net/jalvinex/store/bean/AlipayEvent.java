package net.jalvinex.store.bean;

/** Asks the plan screen to open an Alipay H5 payment page. */
public class AlipayEvent {
    public String url;

    public AlipayEvent(String url) {
        this.url = url;
    }
}
