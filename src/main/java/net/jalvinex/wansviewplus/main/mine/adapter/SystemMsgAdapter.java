package net.jalvinex.wansviewplus.main.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.SigninManager;
import app.util.ImageLoader;
import app.util.TimeUtils;
import h5.H5Launcher;

import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgBean;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgAdapter.SystemMsgViewHolder> {

    private LayoutInflater inflater;
    /**
     * Null until setMessages is called; getItemCount treats that as no rows.
     */
    private List<SystemMsgBean> messages;
    private Context context;

    public SystemMsgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    class SystemMsgViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;
        TextView timeText;
        ImageView imageView;
        ImageView actionIcon;

        public SystemMsgViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_msg_title);
            contentText = itemView.findViewById(R.id.tv_msg_content);
            timeText = itemView.findViewById(R.id.tv_msg_time);
            imageView = itemView.findViewById(R.id.iv_msg_image);
            actionIcon = itemView.findViewById(R.id.iv_msg_act);
        }
    }

    @NonNull
    @Override
    public SystemMsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_system_msg, parent, false);
        return new SystemMsgViewHolder(view);
    }

    /**
     * Keeps the caller's list and rebinds every row.
     */
    public void setMessages(List<SystemMsgBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages != null && messages.size() > 0 ? messages.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SystemMsgViewHolder holder, int position) {
        SystemMsgBean system = messages.get(position);
        holder.titleText.setText(system.title);
        String content = system.content;
        // Empty or null content hides the text view so the row collapses; otherwise the view is
        // made visible again, since a recycled holder may have hidden it.
        if (!TextUtils.isEmpty(content)) {
            if (!holder.contentText.isShown()) {
                holder.contentText.setVisibility(View.VISIBLE);
            }
            holder.contentText.setText(content);
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
        // Expects images to be non-null, though it may be empty; only the first image is loaded.
        if (system.images.size() > 0) {
            if (!holder.imageView.isShown()) {
                holder.imageView.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().loadImage(context, system.images.get(0).url, holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // The icon appears whenever there is at least one action, but a click handler is set only
        // when the first action's link is non-empty. Every other path clears the listener, so a
        // recycled row keeps none from its previous message.
        if (system.acts.size() > 0) {
            if (!holder.actionIcon.isShown()) {
                holder.actionIcon.setVisibility(View.VISIBLE);
            }
            String actionLink = system.acts.get(0).url;
            String actionTags = system.acts.get(0).tags;
            if (!TextUtils.isEmpty(actionLink)) {
                // The tags string decides the route in dispatchAction.
                holder.itemView.setOnClickListener(v -> dispatchAction(actionTags, holder, actionLink, v));
            } else {
                holder.itemView.setOnClickListener(null);
            }
        } else {
            holder.actionIcon.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
        holder.timeText.setText(TimeUtils.formatTime(system.cts));
    }

    /**
     * Tag "app" goes to handleAction; tag "web" opens the URL with an ACTION_VIEW intent and then
     * swaps the row's icon to the link image; any other tag does nothing.
     */
    private void dispatchAction(String scheme, SystemMsgViewHolder viewHolder, String url, View v) {
        if ("app".equals(scheme)) {
            handleAction(viewHolder.itemView, url);
        } else if ("web".equals(scheme)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            viewHolder.actionIcon.setImageResource(R.mipmap.ic_link);
        }
    }

    /**
     * Links not listed here are ignored.
     */
    private void handleAction(View v, String actionLink) {
        switch (actionLink) {
            case "app://systemMessage":
                // Only rebinds the rows.
                notifyDataSetChanged();
                break;
            case "app://cloudStorageHome": {
                // Opens HomeActivity with position extra 2; the mall link below does the same with
                // 3.
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("position", 2);
                context.startActivity(intent);
            }
            break;
            case "app://purchaseCloudStorage":
                H5Launcher.openPurchaseCloudStorage(context);
                break;
            case "app://coupon":
                H5Launcher.openWebPage(context, ServiceConfig.couponsUrl, context.getString(R.string.me_coupon), true);
                break;
            case "app://mallHome": {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("position", 3);
                context.startActivity(intent);
            }
            break;
            case "app://aboutCloudStorage":
                // Reads a per-user boolean from the ACCOUNT preferences, keyed by login name and
                // defaulting to false; for login name user1 the key is IS_CLOUD_NEW_USER_user1.
                boolean isCloudNewUser = (boolean) SPUtil.getInstance(context, "ACCOUNT")
                        .get(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()), false);
                H5Launcher.openAboutCloudStorage(context, true, isCloudNewUser);
                break;
        }
    }
}
