/*
 * Plain holder of a name, a URL string and a boolean flag.
 */
package net.jalvinex.wansviewplus.support.core.bean.start;

public class MultiSdcBean {
    public String name;
    public String appUrl;
    public boolean serverOpt;
}
