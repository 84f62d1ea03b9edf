/*
 * Wraps one CloudStorageOrderInfo, which may be null; the field is public and mutable.
 */
package event;

import net.jalvinex.wansviewplus.entity.CloudStorageOrderInfo;

public class CloudOrderInfoEvent {
    public CloudStorageOrderInfo orderInfo;

    public CloudOrderInfoEvent(CloudStorageOrderInfo orderInfo) { this.orderInfo = orderInfo; }
}
