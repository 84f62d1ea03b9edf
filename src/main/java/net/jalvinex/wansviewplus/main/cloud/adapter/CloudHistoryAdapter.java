/*
 * Shows a list of cloud storage orders in a RecyclerView, one inflated row per order, with plan
 * icon and name, price, billing unit and type, start time, validity period and a state badge. The
 * host supplies the list through setOrders and can later drop one row with removeOrderById. Each
 * bind maps the order's level, product unit and buy mode, and its status plus the current time,
 * onto the row's views. Taps on a row's more icon, and on its delete icon when the order has
 * expired, go to an optional OrderActionListener.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;

public class CloudHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every adapter instance; formats the start timestamp to the minute, while the
     * format below gives day precision for the period. Both use the device's default locale and
     * time zone.
     */
    private static SimpleDateFormat posTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private static SimpleDateFormat posPeriodTimeFormat = new SimpleDateFormat("yyyy.MM.dd");

    private Context context;
    /**
     * Starts as an empty list and is replaced by reference in setOrders, so it may become null;
     * getItemCount and removeOrderById both guard against that.
     */
    private List<CloudStorageOrderBean.CloudStorageOrder> mDatas;
    /**
     * Optional; while it is null, taps on the more and delete icons do nothing.
     */
    private OrderActionListener orderActionListener;

    private LayoutInflater mInflater;

    public CloudHistoryAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = new ArrayList<>();
    }

    public void setListener(OrderActionListener orderActionListener) {
        this.orderActionListener = orderActionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is, so onBindViewHolder can always cast
        // the holder to OrderViewHolder.
        View view = mInflater.inflate(R.layout.item_cloud_buy_history, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CloudStorageOrderBean.CloudStorageOrder item = mDatas.get(position);
        // Levels "0" to "5" each pick an icon and a plan name; "0" and "1" share the basic icon.
        // Any other level leaves both views as they were.
        if (TextUtils.equals(item.level, "0")) {
            String name = context.getString(R.string.cloud_plan_basic_single);
            OrderViewHolder.getPlanIcon((OrderViewHolder) holder).setImageResource(R.mipmap.ic_cloud_storage_plan_basic);
            OrderViewHolder.getPlanName((OrderViewHolder) holder).setText(name);
        } else if (TextUtils.equals(item.level, "1")) {
            String name = context.getString(R.string.cloud_plan_basic);
            OrderViewHolder.getPlanIcon((OrderViewHolder) holder).setImageResource(R.mipmap.ic_cloud_storage_plan_basic);
            OrderViewHolder.getPlanName((OrderViewHolder) holder).setText(name);
            // A level "1" order limited to one device is relabelled with the same single-device
            // name as level "0", overriding the name set just above.
            if (TextUtils.equals(item.limitDevices, "1")) {
                OrderViewHolder.getPlanName((OrderViewHolder) holder).setText(context.getResources().getString(R.string.cloud_plan_basic_single));
            }
        } else if (TextUtils.equals(item.level, "2")) {
            OrderViewHolder.getPlanIcon((OrderViewHolder) holder).setImageResource(R.mipmap.ic_cloud_storage_plan_extence);
            String name = context.getString(R.string.cloud_plan_extended);
            OrderViewHolder.getPlanName((OrderViewHolder) holder).setText(name);
        } else if (TextUtils.equals(item.level, "3")) {
            OrderViewHolder.getPlanIcon((OrderViewHolder) holder).setImageResource(R.mipmap.ic_cloud_storage_plan_pro);
            String planName = context.getString(R.string.cloud_plan_pro);
            OrderViewHolder.getPlanName((OrderViewHolder) holder).setText(planName);

        } else if (TextUtils.equals(item.level, "4")) {
            OrderViewHolder.getPlanIcon((OrderViewHolder) holder).setImageResource(R.mipmap.ic_cloud_storage_plan_full);
            String planName = context.getString(R.string.cloud_plan_basic_plus);
            OrderViewHolder.getPlanName((OrderViewHolder) holder).setText(planName);

        } else if (TextUtils.equals(item.level, "5")) {
            OrderViewHolder.getPlanIcon((OrderViewHolder) holder).setImageResource(R.mipmap.ic_cloud_storage_plan_ai);
            String planName = context.getString(R.string.cloud_plan_basic_ai);
            OrderViewHolder.getPlanName((OrderViewHolder) holder).setText(planName);
        }

        // Currency and amount are joined with no separator, so a currency "USD" and an amount
        // "9.99" show as "USD9.99".
        OrderViewHolder.getPriceText((OrderViewHolder) holder).setText(item.product.price.currency + item.product.price.curAmount);

        // Only yearly plans check buyMode: "prepay" shows as a one-time payment and anything else
        // as a yearly subscription. Monthly and quarterly are always shown as subscriptions, and
        // any other unit leaves both texts unchanged.
        if (TextUtils.equals(item.product.unit, "yearly")) {
            OrderViewHolder.getUnitText((OrderViewHolder) holder).setText(R.string.cloud_plan_unit_yearly);
            if (TextUtils.equals(item.product.buyMode, "prepay")) {
                OrderViewHolder.getTypeText((OrderViewHolder) holder).setText(R.string.cloud_one_time_payment);
            } else {
                OrderViewHolder.getTypeText((OrderViewHolder) holder).setText(R.string.cloud_plan_subscription_yearly);
            }
        } else if (TextUtils.equals(item.product.unit, "monthly")) {
            OrderViewHolder.getUnitText((OrderViewHolder) holder).setText(R.string.cloud_plan_unit_monthly);
            OrderViewHolder.getTypeText((OrderViewHolder) holder).setText(R.string.cloud_plan_subscription_monthly);
        } else if (TextUtils.equals(item.product.unit, "quarterly")) {
            OrderViewHolder.getUnitText((OrderViewHolder) holder).setText(R.string.cloud_plan_unit_quarterly);
            OrderViewHolder.getTypeText((OrderViewHolder) holder).setText(R.string.cloud_plan_subscription_quarterly);
        }

        // The timestamps are treated as epoch milliseconds, since Date(long) takes milliseconds.
        OrderViewHolder.getTimeText((OrderViewHolder) holder).setText(posTimeFormat.format(new Date(item.validTsStart)));
        // Shows start and end dates joined by a hyphen, in the form yyyy.MM.dd-yyyy.MM.dd.
        OrderViewHolder.getPeriodText((OrderViewHolder) holder).setText(posPeriodTimeFormat.format(new Date(item.validTsStart)) + "-"
                + posPeriodTimeFormat.format(new Date(item.validTsEnd)));

        // The three states are told apart by status code, and in-use and expired also compare
        // against the current time, so a status "1" order whose end has passed matches none of
        // the three and is shown with a blank state and no icon.
        if (isInUse(item)) {
            OrderViewHolder.getStateText((OrderViewHolder) holder).setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            OrderViewHolder.getStateText((OrderViewHolder) holder).setText(R.string.cloud_plan_in_use);
            // Listeners are cleared as well as the icon hidden, because a recycled holder may
            // still carry the renew listener from an expired row bound earlier.
            OrderViewHolder.getDeleteIcon((OrderViewHolder) holder).setVisibility(View.GONE);
            OrderViewHolder.getDeleteIcon((OrderViewHolder) holder).setOnClickListener(null);
        } else if (isCancelled(item)) {
            OrderViewHolder.getStateText((OrderViewHolder) holder).setBackgroundColor(context.getResources().getColor(R.color.gesture_error_inner_red));
            OrderViewHolder.getStateText((OrderViewHolder) holder).setText(R.string.cloud_plan_unsubscribed);
            OrderViewHolder.getDeleteIcon((OrderViewHolder) holder).setVisibility(View.GONE);
            OrderViewHolder.getDeleteIcon((OrderViewHolder) holder).setOnClickListener(null);
        } else if (isExpired(item)) {
            OrderViewHolder.getStateText((OrderViewHolder) holder).setBackgroundColor(context.getResources().getColor(R.color.gray_third));
            OrderViewHolder.getStateText((OrderViewHolder) holder).setText(R.string.cloud_plan_expired);
            OrderViewHolder.getDeleteIcon((OrderViewHolder) holder).setVisibility(View.VISIBLE);
            // Expired rows are the only ones whose delete icon is shown and clickable; the tap is
            // reported as a renew request for this order.
            OrderViewHolder.getDeleteIcon((OrderViewHolder) holder).setOnClickListener(v -> {
                handleRenew(item, v);
            });
        } else {
            // Clears the badge colour and text so a recycled holder does not keep the state of an
            // earlier order.
            OrderViewHolder.getStateText((OrderViewHolder) holder).setBackground(null);
            OrderViewHolder.getStateText((OrderViewHolder) holder).setText(null);
            OrderViewHolder.getDeleteIcon((OrderViewHolder) holder).setVisibility(View.GONE);
            OrderViewHolder.getDeleteIcon((OrderViewHolder) holder).setOnClickListener(null);
        }

        // Set on every bind regardless of state, so each row always reports its current order when
        // the more icon is tapped.
        OrderViewHolder.getMoreIcon((OrderViewHolder) holder).setOnClickListener(v -> {
            handleMore(item, v);
        });
    }

    /**
     * Status "2" counts as cancelled with no time check, so it applies however far the end time
     * lies in the future or past.
     */
    private boolean isCancelled(CloudStorageOrderBean.CloudStorageOrder item) {
        return TextUtils.equals(item.status, "2");
    }

    /**
     * Needs both status "3" and an end time already passed; a status "3" order whose end is still
     * ahead shows no state.
     */
    private boolean isExpired(CloudStorageOrderBean.CloudStorageOrder item) {
        return TextUtils.equals(item.status, "3") && item.validTsEnd < System.currentTimeMillis();
    }

    /**
     * Needs status "1" and an end strictly after now; an end exactly equal to the current
     * millisecond fails both this and the expiry check.
     */
    private boolean isInUse(CloudStorageOrderBean.CloudStorageOrder item) {
        return TextUtils.equals(item.status, "1") && item.validTsEnd > System.currentTimeMillis();
    }

    /**
     * The tapped view is passed in but only the order reaches the listener.
     */
    private void handleRenew(CloudStorageOrderBean.CloudStorageOrder item, View view) {
        if (orderActionListener != null) {
            orderActionListener.onRenewClick(item);
        }
    }

    private void handleMore(CloudStorageOrderBean.CloudStorageOrder item, View view) {
        if (orderActionListener != null) {
            orderActionListener.onMoreClick(item);
        }
    }

    /**
     * Removes only the first order whose _id equals orderNo, then stops; no match or an empty or
     * null list leaves everything unchanged.
     */
    public void removeOrderById(String orderNo) {
        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if (TextUtils.equals(mDatas.get(i)._id, orderNo)) {
                mDatas.remove(i);
                notifyItemRemoved(i);
                // Marks every row after the removed one as changed so they rebind. For example,
                // removing index 1 from five orders leaves four and notifies positions 1 to 3.
                notifyItemRangeChanged(i, mDatas.size() - i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Keeps the caller's list itself, so removeOrderById also removes from that list. Passing null
     * shows an empty list.
     */
    public void setOrders(List<CloudStorageOrderBean.CloudStorageOrder> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once when the holder is built; the static getters below hand them
     * to the adapter's bind code.
     */
    private class OrderViewHolder extends RecyclerView.ViewHolder {

        private ImageView planIcon;
        private ImageView stateIcon;
        private TextView planName;
        private TextView stateText;
        private TextView typeText;
        private TextView priceText;
        private TextView unitText;
        private TextView timeText;
        private TextView periodText;
        private ImageView moreIcon;

        private OrderViewHolder(View itemView) {
            super(itemView);
            planIcon = (ImageView) itemView.findViewById(R.id.iv_name);
            // The view under the delete id is held as stateIcon and returned by getDeleteIcon;
            // bind shows it only for expired orders.
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            planName = (TextView) itemView.findViewById(R.id.tv_name);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            unitText = (TextView) itemView.findViewById(R.id.tv_unit);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            periodText = (TextView) itemView.findViewById(R.id.tv_period);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
        }

        static ImageView getDeleteIcon(OrderViewHolder holder) {
            return holder.stateIcon;
        }

        static ImageView getMoreIcon(OrderViewHolder holder) {
            return holder.moreIcon;
        }

        static ImageView getPlanIcon(OrderViewHolder holder) {
            return holder.planIcon;
        }

        static TextView getPlanName(OrderViewHolder holder) {
            return holder.planName;
        }

        static TextView getPeriodText(OrderViewHolder holder) {
            return holder.periodText;
        }

        static TextView getPriceText(OrderViewHolder holder) {
            return holder.priceText;
        }

        static TextView getStateText(OrderViewHolder holder) {
            return holder.stateText;
        }

        static TextView getTimeText(OrderViewHolder holder) {
            return holder.timeText;
        }

        static TextView getTypeText(OrderViewHolder holder) {
            return holder.typeText;
        }

        static TextView getUnitText(OrderViewHolder holder) {
            return holder.unitText;
        }
    }

    /**
     * Implemented by the host to react to row taps; both callbacks receive the order bound to the
     * tapped row.
     */
    public interface OrderActionListener {
        void onRenewClick(CloudStorageOrderBean.CloudStorageOrder item);

        void onMoreClick(CloudStorageOrderBean.CloudStorageOrder item);
    }
}
