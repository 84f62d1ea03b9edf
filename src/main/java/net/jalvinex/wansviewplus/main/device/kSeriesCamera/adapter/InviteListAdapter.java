/*
 * Shows a device's share invitations as one row per ShareDeviceBean, picking the icon, status text
 * and colours from sendStatus and, for pending rows, from optStatus. Tapping a row's more icon
 * opens an InviteMoreDialog. Its callbacks re-send, enable, disable, delete or edit that
 * invitation. Re-sending a status "3" row and enabling a row first count the pending and received
 * rows against maxShareNum, which is 0 until setMaxShareNum is called. Each remote call shows the
 * shared DialogManager loading dialog and closes it in both callbacks. A successful response
 * updates the row, tells the InviteActionListener where one is set, and asks DeviceApiUnit to
 * refresh the device list.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogManager;
import app.dialog.InviteMoreDialog;
import app.dialog.InviteSuccessDialog;
import app.util.TimeUtils;
import util.ToastUtil;

import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;

public class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.InviteViewHolder> {
    /**
     * Backing list set by setShareDevices and held by reference, so removing a row after a delete
     * also changes the caller's list.
     */
    private List<ShareDeviceBean> shareDevices;
    /**
     * Shared instance from DialogManager.getInstance(); every remote action shows it with
     * showForever before making its call.
     */
    DialogManager loadingDialog;
    private Context context;
    private InviteActionListener listener;
    private InviteSuccessDialog.InviteSuccessListener shareMoreListener;
    /**
     * Last row view inflated, used only as the anchor for the toasts that delete results show.
     */
    private View currentView;
    /**
     * Upper bound on pending plus received invitations; with the default 0 every activation and
     * every re-share of a status "3" row is refused, because the count is never below 0.
     */
    private int maxShareNum = 0;

    class InviteViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameView;
        private TextView timeView;
        private TextView statusView;
        private ImageView moreView;
        private TextView timeLeftView;
        private ImageView imageView;
        /**
         * Colours captured from the layout so a recycled row can get them back after a status "4"
         * bind greyed the name.
         */
        private ColorStateList defaultNameColors;

        public InviteViewHolder(View itemView) {
            super(itemView);
            userNameView = itemView.findViewById(R.id.tv_invite_user_name);
            defaultNameColors = userNameView.getTextColors();
            timeView = itemView.findViewById(R.id.tv_invite_time);
            statusView = itemView.findViewById(R.id.tv_invite_status);
            moreView = itemView.findViewById(R.id.iv_invite_more);
            timeLeftView = itemView.findViewById(R.id.tv_invite_time_left);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }

    public InviteListAdapter(Context context) {
        this.context = context;
        loadingDialog = DialogManager.getInstance();
    }

    @NonNull
    @Override
    public InviteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_list_layout, parent, false);
        return new InviteViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(@NonNull InviteViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String userName = shareDevices.get(position).receiverName;
        // Restored on every bind, because only the status "4" branch sets its own name colour.
        holder.userNameView.setTextColor(holder.defaultNameColors);
        // An empty or null receiver name shows the invitation-sent string in place of a name.
        if (!TextUtils.isEmpty(userName)) {
            holder.userNameView.setText(userName);
        } else {
            holder.userNameView.setText(R.string.set_invitation_sent);
        }

        String time = TimeUtils.formatTime(shareDevices.get(position).createTs);
        holder.timeView.setText(time);

        String status = shareDevices.get(position).sendStatus;
        String statusText;
        // Gray is the default; the received branch keeps it and every other branch overwrites it.
        int color = ContextCompat.getColor(context, R.color.gray_third);
        // Values "0", "2", "3" and "4" each have a branch; any other value, including "1", gets
        // the received look.
        if (status.equals("0")) {//待接收
            holder.imageView.setImageResource(R.mipmap.ic_share_portrait_wait);
            color =ContextCompat.getColor(context, R.color.yellow_first);
            statusText = context.getString(R.string.set_waiting_to_receive);
            holder.timeLeftView.setVisibility(View.VISIBLE);
            holder.timeLeftView.setTextColor(color);
            // A pending row whose optStatus is "0" shows the invalid icon and text, but keeps the
            // yellow colour and the visible time-left view.
            if (TextUtils.equals("0", shareDevices.get(position).optStatus)) {
                holder.imageView.setImageResource(R.mipmap.ic_share_portrait_invalid);
                statusText = context.getString(R.string.set_invitation_invalid);
                holder.timeLeftView.setTextColor(color);
            }
        } else if (status.equals("2")) {//过期
            holder.imageView.setImageResource(R.mipmap.ic_share_portrait_deleted);
            color = ContextCompat.getColor(context, R.color.gesture_error_inner_red);
            statusText = context.getString(R.string.set_invitation_timeout);
            holder.timeLeftView.setVisibility(View.GONE);
        } else if (status.equals("3")) {//删除
            holder.imageView.setImageResource(R.mipmap.ic_share_portrait_deleted);
            color = ContextCompat.getColor(context, R.color.gesture_error_inner_red);
            // An rcvStatus of "0" selects the rejected text; any other value selects the deleted
            // text.
            statusText = TextUtils.equals("0", shareDevices.get(position).rcvStatus) ? context.getString(R.string.set_share_be_rejected) : context.getString(R.string.set_been_deleted);
            holder.timeLeftView.setVisibility(View.GONE);
        } else if (status.equals("4")) {//分享失效
            holder.imageView.setImageResource(R.mipmap.ic_share_portrait_invalid);
            color = ContextCompat.getColor(context, R.color.gray_third);
            statusText = context.getString(R.string.set_invitation_invalid);
            holder.userNameView.setTextColor(ContextCompat.getColor(context, R.color.gray_second));
            holder.timeLeftView.setVisibility(View.GONE);
        } else {//1已接收
            holder.imageView.setImageResource(R.mipmap.ic_share_portrait_received);
            statusText = context.getString(R.string.set_received);
            holder.timeLeftView.setVisibility(View.GONE);
        }
        holder.statusView.setText(statusText);
        holder.statusView.setTextColor(color);
        // The listener reads status and name from the list when clicked, so it sees changes made
        // to the item after binding.
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteActions(position, shareDevices.get(position).sendStatus, shareDevices.get(position).receiverName);
            }
        });
    }

    private void showShareMoreDialog(ShareDeviceBean shareDevice) {
        // The dialog needs an Activity, so it is built on the activity MainApplication reports as
        // current; when there is none, nothing is shown.
        Activity activity = MainApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            InviteSuccessDialog dialog = new InviteSuccessDialog(activity, shareDevice);
            dialog.setListener(shareMoreListener);
            dialog.show();
        }
    }

    @Override
    public int getItemCount() {
        if (shareDevices == null) {
            return 0;
        } else {
            return shareDevices.size();
        }
    }

    /**
     * 显示邀请更多
     */
    private void showInviteActions(int position, String sendStatus, String receiverName) {
        // Every callback below acts on the row at the position captured for this dialog.
        InviteMoreDialog dialog = new InviteMoreDialog(context, sendStatus,
                receiverName);
        dialog.setListener(new InviteMoreDialog.InviteMoreListener() {
            @Override
            public void onReInvite() {
                //已失效重新分享
                if (TextUtils.equals(shareDevices.get(position).sendStatus, "3")) {
                    // Example: with maxShareNum 3 and rows "0", "1", "1", "3", the count is 3, so
                    // the re-send is refused; rows of any other status skip this check.
                    int shareNum = getAcceptedCount();
                    if (shareNum >= maxShareNum) {
                        ToastUtil.showRes(R.string.set_share_num_max);
                        return;
                    }
                }
                sendInvite(position, shareDevices.get(position));
            }

            @Override
            public void onActivate() {
                //重新激活的时候，判断个数
                if (getAcceptedCount() >= maxShareNum) {
                    ToastUtil.showRes(R.string.set_share_num_max);
                    // The listener gets false even though nothing was sent to the server.
                    if (listener != null) {
                        listener.onStatusChanged(position, false);
                    }
                    return;
                }
                // Activation sends enabled=false and deactivate sends true; the success handler
                // maps these to the row's new status.
                updateInviteEnabled(position, shareDevices.get(position), false);
            }

            @Override
            public void deactivate() {
                updateInviteEnabled(position, shareDevices.get(position), true);
            }

            @Override
            public void delete() {
                deleteInvite(position);
            }

            @Override
            public void onModify() {
                if (listener != null) {
                    listener.onItemEdited(position, shareDevices.get(position));
                }
            }
        });
        dialog.show();
    }

    /**
     * 重新分享
     */
    private void sendInvite(int position, ShareDeviceBean shareDevice) {
        loadingDialog.showForever(context);
        // Product name and vendor code come from ext when it is present; otherwise empty strings
        // are sent.
        String prodName = "";
        String vendorCode = "";
        if (null != shareDevice.ext) {
            prodName = shareDevice.ext.prodName;
            vendorCode = shareDevice.ext.vendorCode;
        }
        UserApiUnit api = new UserApiUnit(context);
        // Shares again using the old row's device, receiver, receiver type and capabilities.
        api.shareDevice(shareDevice.deviceId, shareDevice.receiverName, shareDevice.receiverType, prodName, vendorCode, shareDevice.shareCap, new ApiCallback<ShareDeviceBean>() {
            @Override
            public void onSuccess(ShareDeviceBean model) {
                loadingDialog.closeForever();
                ShareDeviceBean shareDeviceBean = shareDevices.get(position);
                // The returned model goes to the share-more dialog and is not written into the
                // list; the row is only redrawn.
                notifyItemChanged(position);
                showShareMoreDialog(model);
                requestDeviceRefresh();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                loadingDialog.closeForever();
                ToastUtil.showMessage(errMsg);
            }
        });
    }

    private void requestDeviceRefresh() {
        DeviceApiUnit api = new DeviceApiUnit(context);
        api.refreshDeviceList();
    }

    /**
     * A null list counts as 0.
     */
    private int getAcceptedCount() {
        if (shareDevices == null) {
            return 0;
        }

        int count = 0;
        for (ShareDeviceBean shareDevice : shareDevices) {
            if (TextUtils.equals(shareDevice.sendStatus, "0") ||
                    TextUtils.equals(shareDevice.sendStatus, "1")) {
                count++;
            }
        }
        return count;
    }

    /**
     * 删除邀请
     */
    private void deleteInvite(int position) {
        // deleteInviteRemote closes this on every path: closeForever when the list is empty,
        // closeAll in both callbacks.
        loadingDialog.showForever(context);
        ShareDeviceBean shareDeviceBean = shareDevices.get(position);
        deleteInviteRemote(position, shareDeviceBean.receiverUid);
    }

    /**
     * 更新邀请的开关状态
     */
    private void updateInviteEnabled(final int position, ShareDeviceBean shareDevice, final boolean enabled) {
        loadingDialog.showForever(context);
        UserApiUnit api = new UserApiUnit(context);
        api.updateShareStatus(shareDevice.receiverUid, shareDevice.deviceId, enabled, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object model) {
                loadingDialog.closeForever();
                ToastUtil.showRes(R.string.common_success);
                // true sets optStatus "0" and sendStatus "4", so the row rebinds with the invalid
                // look; false sets both to "1", the received look.
                shareDevices.get(position).optStatus = enabled ? "0" : "1";
                shareDevices.get(position).sendStatus = enabled ? "4" : "1";
                notifyItemChanged(position);

                if (listener != null) {
                    listener.onStatusChanged(position, enabled);
                }
                requestDeviceRefresh();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                loadingDialog.closeForever();
                ToastUtil.showMessage(errMsg);
                // A failure reports the same requested value as a success does, after the error
                // toast.
                if (listener != null) {
                    listener.onStatusChanged(position, enabled);
                }
            }
        });
    }

    /**
     * 删除邀请-调用后台接口
     *
     * @param uid      接收者的uid
     */
    private void deleteInviteRemote(final int position, String uid) {
        final UserApiUnit api = new UserApiUnit(context);
        // A null or empty list skips the server call; it only closes the dialog and redraws.
        if (shareDevices == null || shareDevices.size() == 0) {
            loadingDialog.closeForever();
            notifyDataSetChanged();
            return;
        }
        api.deleteShare(shareDevices.get(position).deviceId, uid, new ApiCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean model) {
                // Any status other than "ok" leaves the row in place and shows a generic error
                // toast.
                if (model.status.equals("ok")) {
                    // Every row is redrawn after the removal, because the positions of later rows
                    // drop by one.
                    shareDevices.remove(position);
                    notifyDataSetChanged();
                    if (null != listener) {
                        listener.onItemRemoved(position);
                    }
                } else {
                    ToastUtil.showOnView(currentView, context.getResources().getString(R.string.common_error));
                }
                if (null != loadingDialog) {
                    loadingDialog.closeAll();
                }
                // Runs after every response, whatever its status.
                requestDeviceRefresh();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (null != loadingDialog) {
                    loadingDialog.closeAll();
                }
                ToastUtil.showOnView(currentView, errMsg);
            }
        });
    }

    public List<ShareDeviceBean> getShareDevices() {
        return shareDevices;
    }

    /**
     * Passing null shows an empty list, since getItemCount treats null as zero rows.
     */
    public void setShareDevices(List<ShareDeviceBean> shareDevices) {
        this.shareDevices = shareDevices;
        notifyDataSetChanged();
    }

    /**
     * Reports status toggles (also after failures and refused activations), removals after a
     * successful delete, and edit requests.
     */
    public interface InviteActionListener {
        void onStatusChanged(int position, boolean valid);

        void onItemRemoved(int position);

        void onItemEdited(int position, ShareDeviceBean shareDeviceBean);
    }

    public void setListener(InviteActionListener listener) {
        this.listener = listener;
    }

    public void setShareMoreListener(InviteSuccessDialog.InviteSuccessListener shareMoreListener) {
        this.shareMoreListener = shareMoreListener;
    }

    /**
     * Set this before the dialog actions are used, because the limit starts at 0.
     */
    public void setMaxShareNum(int num) {
        this.maxShareNum = num;
    }
}
