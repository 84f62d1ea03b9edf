// Stand-in for the Aliyun mobile analytics (MAN) service.
package com.alibaba.sdk.android.man;

public class MANService {
    private final MANAnalytics analytics = new MANAnalytics();

    public MANAnalytics getMANAnalytics() { return analytics; }
}
