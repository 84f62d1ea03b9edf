/*
 * Holds one payment record: its time, and the amount as a currency string and a value string.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudPaymentHistory;

public class TransactionBean {
    public long transactionTs; // ms
    public String amountCurrency;
    public String amountValue;
}
