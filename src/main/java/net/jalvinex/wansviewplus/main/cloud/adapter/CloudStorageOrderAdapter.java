/*
 * Shows a user's cloud storage orders in a RecyclerView as one flat list. Each order becomes a
 * head row, then one row per bound camera, then a foot row, all held in the orders list as
 * CloudStorageOrderInfo entries tagged by isHead and isFoot. bindOrders rebuilds that list, and
 * addDevices, removeDevice, refreshDevice and updateHead patch it in place, each sending matching
 * change notices so adapter positions match list indexes. onBindViewHolder fills a head with plan
 * name, rolling days, days left, camera count and status, or a camera row with snapshot and
 * storage state. Taps go to an OrderListener set through setListener; with no listener set, taps
 * do nothing.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.SigninManager;

import app.util.AgreementTextUtil;
import app.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.CloudStorageOrderInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class CloudStorageOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int TYPE_NONE;
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder, so head, device and foot must keep three distinct values.
     */
    private static int TYPE_HEAD = 0;
    private static int TYPE_DEVICE = 1;
    private static int TYPE_FOOT = 2;
    private LayoutInflater inflater;
    private OrderListener listener;
    /**
     * Rows grouped per order as head, its devices, then foot; removeDevice finds a device's head
     * by relying on the head coming before its devices, and addDevices inserts new devices just
     * before the foot.
     */
    private List<CloudStorageOrderInfo> orders;
    private Context context;
    /**
     * Region of the most recent signed-in account; only compared against "CN" when naming level
     * "1" plans.
     */
    private String region;
    /**
     * Starts false; when true, an expired plan (status "3") gets the full expired panel instead of
     * a gray badge.
     */
    private boolean showExpiredTip = false;
    /**
     * Holds the constructor's second argument as given.
     */
    private int displayMode;

    public CloudStorageOrderAdapter(Context context, int list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = new ArrayList<>();
        this.displayMode = list;
        // Read once here, so a later account switch is not seen by this adapter instance.
        region = SigninManager.getInstance().getRecentAccount().getRegion();
    }

    /**
     * Adds rows for newly bound cameras to the order whose _id equals orderNumber, raising the
     * head's device count and inserting device rows just before that order's foot.
     */
    public void addDevices(String orderNumber, List<String> dids) {
        // Nothing to add, so no rows or counts change.
        if (dids == null || dids.size() == 0)
            return;
        CloudStorageOrderInfo headInfo = null;
        CloudStorageOrderInfo footInfo = null;
        // A full scan keeps the last head and foot matching the order; if none match, the method
        // changes nothing.
        for (CloudStorageOrderInfo orderInfo : orders) {
            if (orderInfo.isHead && TextUtils.equals(orderNumber, orderInfo._id)) {
                headInfo = orderInfo;
            }
            if (orderInfo.isFoot && TextUtils.equals(orderNumber, orderInfo._id)) {
                footInfo = orderInfo;
            }
        }
        if (headInfo != null) {
            // deviceNum goes up by the number of dids, e.g. 1 plus 2 new cameras shows 3.
            headInfo.deviceNum += dids.size();
            notifyItemChanged(orders.indexOf(headInfo));
        }
        if (footInfo != null) {
            List<CloudStorageOrderInfo> devices = new ArrayList<>();
            for (int i = 0; i < dids.size(); i++) {
                // Each new device row is built from the foot row and one did.
                CloudStorageOrderInfo deviceInfo = new CloudStorageOrderInfo(footInfo, dids.get(i));
                devices.add(deviceInfo);
            }
            // Inserting at the foot's index pushes the foot down, e.g. [H, D1, F] with two dids
            // becomes [H, D1, N1, N2, F].
            orders.addAll(orders.indexOf(footInfo), devices);
            // With that example the foot is now at 4, so the inserted range starts at 4 - 2 = 2
            // and spans 2 rows.
            notifyItemRangeInserted(orders.indexOf(footInfo) - devices.size(), devices.size());
            // With that example this is a range changed from 3 for 5 - 4 + 1 = 2 rows, covering
            // the last new device and the foot.
            notifyItemRangeChanged(orders.indexOf(footInfo) - 1, orders.size() - orders.indexOf(footInfo) + 1);
        }
    }

    /**
     * Returns the row at position, or null instead of throwing when position is out of range.
     */
    public CloudStorageOrderInfo getItem(int position) {
        CloudStorageOrderInfo info;
        try {
            info = orders.get(position);
        } catch (Exception e) {
            info = null;
        }
        return info;
    }

    /**
     * Removes the first device row of order orderNumber whose camera did matches and lowers that
     * order's head count by one; no match leaves everything unchanged.
     */
    public void removeDevice(String orderNumber, String did) {
        if (orders != null && orders.size() > 0) {
            // Index of the latest head seen; since a head precedes its devices, it points at the
            // head of the group being scanned when the match is found.
            int addPosition = 0;
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).isHead) {
                    addPosition = i;
                }
                CloudStorageOrderInfo orderInfo = orders.get(i);
                // Head and foot rows carry no device, so they are skipped before device.did is
                // read.
                if (orderInfo.isFoot || orderInfo.isHead) continue;
                if (TextUtils.equals(orderNumber, orderInfo._id) && TextUtils.equals(orderInfo.device.did, did)) {
                    orders.remove(i);
                    notifyItemRemoved(i);
                    // Rows after the removed one have shifted up by one, so they are rebound to
                    // pick up their new positions.
                    notifyItemRangeChanged(i, orders.size() - 1 - i);
                    // The head sits before the removed row, so its index is unchanged by the
                    // removal.
                    CloudStorageOrderInfo info = orders.get(addPosition);
                    if (info.isHead) {
                        info.deviceNum = info.deviceNum - 1;
                    }
                    notifyItemChanged(addPosition);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty or missing list means no rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row kind comes only from the flags: isHead first, then isFoot, otherwise a device row.
        if (orders != null) {
            if (orders.get(position).isHead) {
                return TYPE_HEAD;
            } else if (orders.get(position).isFoot) {
                return TYPE_FOOT;
            } else {
                return TYPE_DEVICE;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Replaces every row with the orders in orderBean, each flattened into head, devices and foot,
     * all built with the bean's relDids.
     */
    public void bindOrders(CloudStorageOrderBean orderBean) {
        orders.clear();
        // The view is told the list is empty before refilling, so the single range insert below
        // starts from zero rows.
        notifyDataSetChanged();
        for (CloudStorageOrderBean.CloudStorageOrder order : orderBean.orders) {
            orders.add(CloudStorageOrderInfo.getTittle(order, orderBean.relDids));
            // An order without devices still gets a head and a foot, giving two rows.
            if (null != order.devices && order.devices.size() > 0) {
                for (int i = 0; i < order.devices.size(); i++) {
                    orders.add(CloudStorageOrderInfo.getData(order, order.devices.get(i), orderBean.relDids));
                }
            }

            orders.add(CloudStorageOrderInfo.getFoot(order, orderBean.relDids));
        }

        // Announces all rebuilt rows at once, e.g. two orders with one camera each give 3 + 3 = 6
        // rows from position 0.
        notifyItemRangeInserted(0, orders.size());
    }

    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds the row of camera did in order orderNumber, e.g. after its cached camera data
     * changed; only the first match is refreshed.
     */
    public void refreshDevice(String orderNumber, String did) {
        if (orders != null && orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {
                CloudStorageOrderInfo orderInfo = orders.get(i);
                if (orderInfo.isFoot || orderInfo.isHead) continue;
                if (TextUtils.equals(orderNumber, orderInfo._id) && TextUtils.equals(orderInfo.device.did, did)) {
                    // A null payload makes RecyclerView run a full bind for that row.
                    notifyItemChanged(i, null);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the head of the order with info's _id by info itself and rebinds it; there is no
     * break, so every matching head is replaced.
     */
    public void updateHead(CloudStorageOrderInfo info) {
        if (orders != null && orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {
                CloudStorageOrderInfo orderInfo = orders.get(i);
                if (!orderInfo.isHead) continue;
                if (TextUtils.equals(orderInfo._id, info._id)) {
                    orders.set(i, info);
                    notifyItemChanged(i, null);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The view type decides which holder class the cast below expects; the holder was created
        // for the same type in onCreateViewHolder.
        int itemViewType = getItemViewType(position);
        CloudStorageOrderInfo info = orders.get(position);
        if (itemViewType == TYPE_HEAD) {
            HeadHolder headHolder = (HeadHolder) holder;
            // Basic background first, so a level outside "0" to "5" still gets a background.
            headHolder.tittleContent.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_s_basic);
            if (TextUtils.equals(info.level, "0")) {
                headHolder.tittleContent.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_s_basic);
                String basic = context.getResources().getString(R.string.cloud_plan_basic_single);
                headHolder.planNameView.setText(basic);
            } else if (TextUtils.equals(info.level, "1")) {
                headHolder.tittleContent.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_s_basic);
                String basic = context.getResources().getString(R.string.cloud_plan_basic);
                // A level "1" plan limited to one camera uses the single-camera name everywhere
                // but in region "CN".
                if (TextUtils.equals(info.limitDevices, "1") && !TextUtils.equals(region, "CN"))
                    basic = context.getResources().getString(R.string.cloud_plan_basic_single);
                headHolder.planNameView.setText(basic);
            } else if (TextUtils.equals(info.level, "2")) {
                headHolder.tittleContent.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_s_extented);
                String basic = context.getResources().getString(R.string.cloud_plan_extended);
                headHolder.planNameView.setText(basic);
            } else if (TextUtils.equals(info.level, "3")) {
                headHolder.tittleContent.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_s_pro);
                String basic = context.getResources().getString(R.string.cloud_plan_pro);
                headHolder.planNameView.setText(basic);
            } else if (TextUtils.equals(info.level, "4")) {
                headHolder.tittleContent.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_s_basic_plus);
                String basic = context.getResources().getString(R.string.cloud_plan_basic_plus);
                headHolder.planNameView.setText(basic);
            } else if (TextUtils.equals(info.level, "5")) {
                headHolder.tittleContent.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_s_ai);
                String basic = context.getResources().getString(R.string.cloud_plan_basic_ai);
                headHolder.planNameView.setText(basic);
            }
            // Level "4" uses the continuous-recording text; every other level uses the plain
            // rolling-days text, both with the day phrase highlighted in white.
            if (TextUtils.equals(info.level, "4")) {
                String format = String.format(context.getResources().getString(R.string.cloud_storage_continuous_rolling_days), info.cycleDays);
                String day = String.format(context.getResources().getString(R.string.cloud_storage_continuous_rolling_days_match), info.cycleDays);
                headHolder.timeNumView.setText(AgreementTextUtil.highlight(format, day, context.getResources().getColor(net.jalvinex.tscloud.R.color.white)));
            } else {
                String format = String.format(context.getResources().getString(R.string.cloud_storage_rolling_days), info.cycleDays);
                String day = String.format(context.getResources().getString(R.string.cloud_storage_rolling_days_match), info.cycleDays);
                headHolder.timeNumView.setText(AgreementTextUtil.highlight(format, day, context.getResources().getColor(net.jalvinex.tscloud.R.color.white)));
            }
            // Camera count text such as 2 of 4, with the "x2" part passed as the text to
            // highlight.
            String numInfo = String.format(context.getResources().getString(R.string.cloud_plan_camera_num), String.valueOf(info.deviceNum), String.valueOf(info.limitDevices));
            String num = String.valueOf("x" + info.deviceNum);
            headHolder.deviceNumView.setText(AgreementTextUtil.highlight(numInfo, num, context.getResources().getColor(net.jalvinex.tscloud.R.color.white)));
            // The gear icon opens plan settings for this head's order.
            headHolder.settingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlanClick(info);
                    }
                }
            });
            String format;
            // The text first shows 0 days; it is replaced below only when the plan end is still at
            // least one whole day away.
            long day = 0;
            // A free trial counts only when trialPeriod is "1" and the product is not prepaid.
            boolean isFree = info.trialPeriod.equals("1");
            boolean isPrePay = TextUtils.equals(info.product.buyMode, "prepay");
            if (isFree && !isPrePay) {
                format = String.format(context.getResources().getString(R.string.cloud_free_trial_tips), String.valueOf(day));
            } else {
                format = String.format(context.getResources().getString(R.string.cloud_plan_days_left), String.valueOf(day));
            }
            // Whole days to validTsEnd, truncated by integer division, e.g. 3.5 days ahead gives 3
            // and an end already passed gives 0 or less.
            day = (info.validTsEnd - System.currentTimeMillis()) / (60 * 60 * 24 * 1000);
            if (day > 0) {
                try {
                    if (isFree && !isPrePay) {
                        // With an empty trialDays the count stays based on validTsEnd; a value of
                        // 0 or less shows 0 days.
                        if (!TextUtils.isEmpty(info.trialDays)) {
                            int trian_days = Integer.parseInt(info.trialDays);
                            if (trian_days > 0) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(info.validTsStart);
                                // A trial ends trialDays calendar days after validTsStart, e.g. 7
                                // days from a start 2.5 days ago leaves 4 whole days.
                                calendar.add(Calendar.DAY_OF_MONTH, trian_days);
                                day = (calendar.getTimeInMillis() - System.currentTimeMillis()) / (60 * 60 * 24 * 1000);
                            } else {
                                day = 0;
                            }
                        }
                        format = String.format(context.getResources().getString(R.string.cloud_free_trial_tips), String.valueOf(day));
                    } else {
                        format = String.format(context.getResources().getString(R.string.cloud_plan_days_left), String.valueOf(day));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The day number is highlighted only when it appears in the text; for a negative count
            // the text still reads 0, so the text is set plain.
            if (format.contains(String.valueOf(day))) {
                headHolder.daysLeftView.setText(AgreementTextUtil.highlight(format, day + "", context.getResources().getColor(net.jalvinex.tscloud.R.color.white)));
            } else {
                headHolder.daysLeftView.setText(format);
            }
            // Status "1" shows the normal panel with no badge, "2" adds a red unsubscribed badge,
            // and "3" marks the plan expired.
            if (TextUtils.equals(info.status, "1")) {
                headHolder.settingIcon.setVisibility(View.VISIBLE);
                headHolder.unsubscribedView.setVisibility(View.INVISIBLE);
                headHolder.normalItem.setVisibility(View.VISIBLE);
                headHolder.expiredItem.setVisibility(View.GONE);
                headHolder.unsubscribedExpiredView.setVisibility(View.GONE);
            } else if (TextUtils.equals(info.status, "2")) {
                headHolder.settingIcon.setVisibility(View.VISIBLE);
                headHolder.unsubscribedView.setVisibility(View.VISIBLE);
                headHolder.unsubscribedView.setBackground(context.getResources().getDrawable(R.drawable.shape_red_fill));
                headHolder.unsubscribedView.setText(context.getResources().getString(R.string.cloud_plan_unsubscribed));
                headHolder.normalItem.setVisibility(View.VISIBLE);
                headHolder.expiredItem.setVisibility(View.GONE);
                headHolder.unsubscribedExpiredView.setVisibility(View.GONE);
            } else if (TextUtils.equals(info.status, "3")) {
                // Expired with the tip enabled swaps the normal panel for the expired panel and
                // its failure tip.
                if (showExpiredTip) {
                    headHolder.normalItem.setVisibility(View.GONE);
                    headHolder.expiredItem.setVisibility(View.VISIBLE);
                    headHolder.unsubscribedView.setVisibility(View.GONE);
                    headHolder.unsubscribedExpiredView.setVisibility(View.VISIBLE);
                    headHolder.unsubscribedExpiredView.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_thrid_fill));
                    headHolder.expiredTipView.setText(context.getString(R.string.cloud_plan_subscrib_fail));
                    headHolder.unsubscribedExpiredView.setText(context.getResources().getString(R.string.cloud_plan_expired));
                    headHolder.resubButton.setVisibility(View.INVISIBLE);
                    headHolder.resubButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onResubscribe(orders.get(position));
                            }
                        }
                    });
                } else {
                    // Expired without the tip keeps the normal panel and shows a gray expired
                    // badge.
                    headHolder.normalItem.setVisibility(View.VISIBLE);
                    headHolder.expiredItem.setVisibility(View.GONE);
                    headHolder.unsubscribedExpiredView.setVisibility(View.GONE);
                    headHolder.unsubscribedView.setVisibility(View.VISIBLE);
                    headHolder.unsubscribedView.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_thrid_fill));
                    headHolder.unsubscribedView.setText(context.getResources().getString(R.string.cloud_plan_expired));
                }
            }
        } else if (itemViewType == TYPE_FOOT) {
            // limitDevices holds the plan's camera limit as text and is parsed here.
            int num = Integer.parseInt(info.limitDevices);
            // The add area is hidden for expired orders or when the limit is already reached, e.g.
            // limit "4" with 4 cameras gives 0.
            if (TextUtils.equals(info.status, "3") || num - info.devices.size() <= 0) {
                ((FootHolder) holder).contentView.setVisibility(View.GONE);
            } else {
                ((FootHolder) holder).contentView.setVisibility(View.VISIBLE);
                ((FootHolder) holder).contentView.setOnClickListener(view -> notifyAddDevice(info, view));
            }
        } else if (itemViewType == TYPE_DEVICE) {
            // Device rows with an empty did are left as bound before, with no text, image or click
            // handlers set.
            String did = info.device.did;
            if (!TextUtils.isEmpty(did)) {
                // Device data comes from the app's camera cache; a camera missing from it gets the
                // fallback display below.
                Camera camera = MainApplication.getInstance().getDeviceCache().get(did);
                // A locally stored realtime picture is preferred over the camera's snapshot URL.
                File file = new File(MainApplication.fileUtil.getDeviceDir(did) + "realtime_picture.jpg");
                if (camera != null) {
                    if (file.exists()) {
                        ImageLoader.getInstance().loadFile(context, file,
                                ((DeviceHolder) holder).deviceIcon);
                    } else {
                        ImageLoader.getInstance().loadUrl(context, camera.snapshotUrl,
                                ((DeviceHolder) holder).deviceIcon);
                    }
                    ((DeviceHolder) holder).deviceNameView.setText(DeviceInfoDictionary.getNameByDevice(camera));
                    // Expired status takes priority over the camera's own storage settings.
                    if (TextUtils.equals(info.status, "3")) {
                        String expired = context.getString(R.string.cloud_plan_expired);
                        ((DeviceHolder) holder).deviceStateView.setText(expired);
                    } else if (camera.isBatteryCamera() && !camera.capability.isSupportNewStorage() && camera.actionDetectConfig != null
                            && TextUtils.equals(camera.actionDetectConfig.enable, "1")) {
                        // A battery camera without new storage support counts as active when
                        // action detection is enabled.
                        String active = context.getString(R.string.home_storage_active);
                        ((DeviceHolder) holder).deviceStateView.setText(active);
                    } else {
                        // Other cameras are active only when their cloud storage setting is
                        // enabled.
                        if (camera.cloudStorConfig != null && TextUtils.equals(camera.cloudStorConfig.enable, "1")) {
                            String active = context.getString(R.string.home_storage_active);
                            ((DeviceHolder) holder).deviceStateView.setText(active);
                        } else {
                            String inactive = context.getString(R.string.home_storage_inactive);
                            ((DeviceHolder) holder).deviceStateView.setText(inactive);
                        }
                    }
                } else {
                    // Clearing the image keeps a recycled row from showing another camera's
                    // picture.
                    if (file.exists()) {
                        ImageLoader.getInstance().loadFile(context, file,
                                ((DeviceHolder) holder).deviceIcon);
                    } else {
                        ((DeviceHolder) holder).deviceIcon.setImageDrawable(null);
                    }
                    ((DeviceHolder) holder).deviceNameView.setText(info.device.did);
                    // The status text for an uncached camera starts with a space.
                    String status;
                    if (TextUtils.equals(info.status, "3")) {
                        status = " " + context.getString(R.string.cloud_plan_expired);
                    } else {
                        status = " " + context.getString(R.string.cloud_storage_inactive);
                    }
                    ((DeviceHolder) holder).deviceStateView.setText(status);
                }
                // For expired orders the frame and the whole row both report a device click;
                // otherwise the row opens device settings while the frame still reports a device
                // click.
                if (TextUtils.equals(info.status, "3")) {
                    ((DeviceHolder) holder).deviceFrame.setOnClickListener(v -> { if (listener != null) listener.onDeviceClick(info); });
                    ((DeviceHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onDeviceClick(info);
                            }
                        }
                    });
                } else {
                    ((DeviceHolder) holder).deviceFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onDeviceClick(info);
                            }
                        }
                    });
                    ((DeviceHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onDeviceSetting(info);
                            }
                        }
                    });
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any code other than head or foot gets the device layout.
        if (viewType == TYPE_HEAD) {
            View view = inflater.inflate(R.layout.item_cloud_order_head, parent, false);
            return new HeadHolder(view);
        } else if (viewType == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.item_cloud_order_foot, parent, false);
            return new FootHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_cloud_order_data, parent, false);
            return new DeviceHolder(view);
        }
    }

    /**
     * Passes only the order's _id, which addDevices later takes as orderNumber.
     */
    private void notifyAddDevice(CloudStorageOrderInfo info, View view) {
        if (listener != null) {
            listener.onAddDevice(info._id);
        }
    }

    /**
     * Callbacks for taps in the list; each receives the tapped row's info or its order id.
     */
    public interface OrderListener {
        void onPlanClick(CloudStorageOrderInfo orderInfo);

        void onDeviceSetting(CloudStorageOrderInfo orderInfo);

        void onDeviceClick(CloudStorageOrderInfo orderInfo);

        void onAddDevice(String orderNumber);

        void onResubscribe(CloudStorageOrderInfo orderInfo);
    }

    /**
     * Views of an order head: plan title area, counts, days left, status badges, and the normal
     * and expired panels.
     */
    private class HeadHolder extends RecyclerView.ViewHolder {
        private LinearLayout tittleContent;
        private TextView planNameView;
        private TextView daysLeftView;
        private TextView deviceNumView;
        private ImageView settingIcon;
        private TextView timeNumView;
        private TextView expiredTipView;
        private LinearLayout normalItem;
        private LinearLayout expiredItem;
        private TextView unsubscribedView;
        private TextView cardTypeView;
        private TextView unsubscribedExpiredView;
        private Button resubButton;

        private HeadHolder(View view) {
            super(view);
            tittleContent = view.findViewById(R.id.rl_tittle_content);
            planNameView = view.findViewById(R.id.tv_plan_name);
            deviceNumView = view.findViewById(R.id.tv_device_num);
            daysLeftView = view.findViewById(R.id.tv_plan_days_left);
            unsubscribedView = view.findViewById(R.id.tv_unsubscribed);
            settingIcon = view.findViewById(R.id.iv_setting);
            timeNumView = view.findViewById(R.id.tv_time_num);
            expiredTipView = view.findViewById(R.id.tv_item_expired_tip);
            cardTypeView = view.findViewById(R.id.tv_card_type);
            unsubscribedExpiredView = view.findViewById(R.id.tv_unsubscribed_expired);
            normalItem = view.findViewById(R.id.item_normal);
            expiredItem = view.findViewById(R.id.item_expired);
            resubButton = view.findViewById(R.id.btn_re_sub);
        }
    }

    /**
     * Views of one camera row: snapshot, name, storage state and the tappable frame.
     */
    private class DeviceHolder extends RecyclerView.ViewHolder {
        private ImageView deviceIcon;
        private TextView deviceNameView;
        private TextView deviceStateView;
        private FrameLayout deviceFrame;
        private View itemView;

        private DeviceHolder(View itemView) {
            super(itemView);
            // Same view as passed to super, kept so click handlers can be set on the whole row.
            this.itemView = itemView;
            deviceIcon = itemView.findViewById(R.id.iv_device);
            deviceNameView = itemView.findViewById(R.id.tv_device_name);
            deviceStateView = itemView.findViewById(R.id.tv_device_state);
            deviceFrame = itemView.findViewById(R.id.fl_device);
        }
    }

    /**
     * Holds the foot's add-camera area, shown only while the order has room for more cameras.
     */
    public class FootHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentView;

        private FootHolder(View view) {
            super(view);
            contentView = view.findViewById(net.jalvinex.tscloud.R.id.content);
        }
    }
}
