/*
 * Holds the two image URLs of an advertisement, one large and one small.
 */
package net.jalvinex.wansviewplus.support.core.bean.advertise;

import java.io.Serializable;

public class AdvertiseUrl implements Serializable {
    public String large;
    public String small;
}
