/*
 * Builds each grid cell in code, with no XML layout: a padded frame holding a centred
 * icon-over-label column, plus a 16 dp badge pinned to the frame's top end corner. setItems
 * replaces the whole list and redraws it, while refreshItem redraws only the entries whose tag
 * matches. Binding puts the entry's tag on the cell and gives every enabled cell the one shared
 * click listener, which tells entries apart by that tag.
 */
package net.jalvinex.wansviewplus.main.device.function;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;

import net.jalvinex.wansviewplus.support.core.bean.FunctionBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/** The live-view function grid: icon, name and badge per entry; the clicked view's tag is the function tag. */
public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.Holder> {

    /**
     * Starts empty, so the count is 0 before setItems. setItems keeps the caller's list object, so
     * later edits to that list show only after a notify call.
     */
    private List<FunctionBean> items = new ArrayList<>();
    /**
     * One listener serves all cells. Cells bound before it is set keep the listener they got until
     * they are bound again.
     */
    private View.OnClickListener listener;

    /** The camera is not read: every entry's state comes from its FunctionBean. */
    public FunctionAdapter(Camera camera) {
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<FunctionBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * TextUtils.equals also matches two null tags. Every matching position is redrawn, not just
     * the first.
     */
    public void refreshItem(String tag) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getTag(), tag)) notifyItemChanged(i);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int pad = DensityUtil.dp2px(parent.getContext(), 8);
        FrameLayout root = new FrameLayout(parent.getContext());
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setPadding(pad, pad, pad, pad);
        LinearLayout column = new LinearLayout(parent.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(parent.getContext());
        int size = DensityUtil.dp2px(parent.getContext(), 40);
        column.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(12);
        column.addView(text);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView badge = new ImageView(parent.getContext());
        int badgeSize = DensityUtil.dp2px(parent.getContext(), 16);
        // The badge is a child of the frame, not the column, so it overlaps the cell's top end
        // corner (top-left in right-to-left layouts).
        root.addView(badge, new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP | Gravity.END));
        return new Holder(root, icon, text, badge);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FunctionBean item = items.get(position);
        // The clicked view's tag is how the shared listener knows which entry was tapped.
        holder.itemView.setTag(item.getTag());
        holder.icon.setImageResource(item.getFunctionSrc());
        holder.icon.setEnabled(item.isEnable());
        holder.text.setText(item.getText());
        holder.text.setEnabled(item.isEnable());
        // Visibility is set on every bind, so a recycled cell that showed a badge hides it when
        // the new entry's badge resource is 0.
        holder.badge.setVisibility(item.getBadgeSrc() == 0 ? View.GONE : View.VISIBLE);
        if (item.getBadgeSrc() != 0) holder.badge.setImageResource(item.getBadgeSrc());
        // A disabled entry shows greyed and does not open its panel.
        holder.itemView.setOnClickListener(item.isEnable() ? listener : null);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;
        final ImageView badge;

        Holder(View root, ImageView icon, TextView text, ImageView badge) {
            super(root);
            this.icon = icon;
            this.text = text;
            this.badge = badge;
        }
    }
}
