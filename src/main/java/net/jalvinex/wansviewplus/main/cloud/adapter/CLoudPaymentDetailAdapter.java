/*
 * Shows payment transactions as rows of a formatted time and an amount with its currency. The list
 * is replaced as a whole through setTransactions, which redraws every row.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.cloudPaymentHistory.TransactionBean;

public class CLoudPaymentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<TransactionBean> transactions;

    /**
     * One formatter is shared by all instances. It formats in the device's default time zone and
     * locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public CLoudPaymentDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        transactions = new ArrayList<>();
    }

    /**
     * Keeps the given list by reference and redraws all rows. A null list is allowed and counts as
     * empty in getItemCount.
     */
    public void setTransactions(List<TransactionBean> transactions) {
        this.transactions = transactions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transactions == null ? 0 : transactions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Currency and value are joined by one space, so currency "USD" with value 9.99 shows as
        // "USD 9.99".
        TransactionBean transaction = transactions.get(position);
        // transactionTs is taken as milliseconds since the epoch, as Date.setTime expects.
        Date date = new Date();
        date.setTime(transaction.transactionTs);
        ((PaymentViewHolder)holder).getTimeView().setText(dateFormat.format(date));
        ((PaymentViewHolder)holder).getValueView().setText(transaction.amountCurrency + " " + transaction.amountValue);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_cloud_payment_detail, parent,false);
        return new PaymentViewHolder(itemView);
    }

    private class PaymentViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView valueView;

        private PaymentViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            valueView = itemView.findViewById(R.id.tv_value);
        }

        public TextView getValueView() {
            return valueView;
        }

        public TextView getTimeView() {
            return timeView;
        }
    }
}
