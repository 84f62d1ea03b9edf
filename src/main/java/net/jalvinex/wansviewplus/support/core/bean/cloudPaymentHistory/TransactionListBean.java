/*
 * Wraps the list of payment transactions from one answer.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudPaymentHistory;

import java.util.List;

public class TransactionListBean {
    public List<TransactionBean> transactions;
}
