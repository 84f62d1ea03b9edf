/*
 * Shows at most four saved camera view angles as thumbnails with names, loading the images through
 * ImageLoader. In edit mode each row also shows delete and edit buttons. Row taps call onSelect,
 * and the buttons call onDelete or onEdit on the ViewAngleActionListener. The list passed to the
 * constructor is held, not copied. The caller changes it and then calls notifyItemAdded,
 * removeItemAt or updateViewAngleName so the display follows.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;

import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.ViewAnglesBean;

public class ViewAnglesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private String label;
    private ViewAngleActionListener actionListener;
    private boolean editMode;

    /**
     * The caller's list; entries after the fourth are kept but never shown.
     */
    private List<ViewAnglesBean.ViewAngle> viewAngles;

    private class ViewAngleViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView thumbView;
        private TextView nameView;
        private ImageView deleteView;
        private ImageView editView;

        private ViewAngleViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbView = itemView.findViewById(R.id.iv_viewangle);
            deleteView = itemView.findViewById(R.id.iv_delete);
            editView = itemView.findViewById(R.id.iv_edit);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        View getRootView() {
            return rootView;
        }

        ImageView getThumbView() {
            return thumbView;
        }

        TextView getNameView() {
            return nameView;
        }

        ImageView getDeleteView() {
            return deleteView;
        }

        ImageView getEditView() {
            return editView;
        }

    }

    public ViewAnglesAdapter(Context context, String label, List<ViewAnglesBean.ViewAngle> viewAngles) {
        this.context = context;
        this.label = label;
        inflater = LayoutInflater.from(context);
        this.viewAngles = viewAngles;
    }


    public void notifyItemAdded() {
        // Call this after appending to the list; it announces the item at the list's last index.
        notifyItemInserted(viewAngles.size() - 1);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void removeItemAt(int position) {
        // Call this after removing from the list; rebinding every row gives each click listener
        // the angle now at its position.
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, getItemCount());
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds all rows so the delete and edit buttons appear or disappear together.
        notifyDataSetChanged();
    }

    public void setActionListener(ViewAngleActionListener actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * Matches by angle number and copies only the name into the stored entry; only the first match
     * is redrawn, and no match changes nothing.
     */
    public void updateViewAngleName(ViewAnglesBean.ViewAngle viewAngle) {
        for (int i = 0; i < viewAngles.size(); i++) {
            ViewAnglesBean.ViewAngle angle = viewAngles.get(i);
            if (viewAngle.viewAngle == angle.viewAngle) {
                angle.name = viewAngle.name;
                notifyItemChanged(i);
                break;
            }
        }
    }


    @Override
    public int getItemCount() {
        // Caps the count at four: a list of six shows rows 0 to 3.
        if (viewAngles == null) {
            return 0;
        } else if (viewAngles.size() <= 4) {
            return viewAngles.size();
        } else {
            return 4;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The listeners below capture this item, so each tap reports the angle bound to the row,
        // not a position.
        final ViewAnglesBean.ViewAngle viewAngle = viewAngles.get(holder.getAdapterPosition());

        // An empty name falls back to the play_tab_View string followed by a space and the angle
        // number, for example that string plus " 2" for angle 2.
        ImageLoader.getInstance().display(context,  viewAngle.url, ((ViewAngleViewHolder) holder).getThumbView());
        ((ViewAngleViewHolder) holder).getNameView().setText(TextUtils.isEmpty(viewAngle.name) ?
                context.getResources().getString(R.string.play_tab_View) + " " + viewAngle.viewAngle : viewAngle.name);

        // Outside edit mode the buttons are hidden and their listeners cleared, so a recycled row
        // does not keep handlers for an earlier item.
        if (editMode) {
            ((ViewAngleViewHolder) holder).getDeleteView().setVisibility(View.VISIBLE);
            ((ViewAngleViewHolder) holder).getEditView().setVisibility(View.VISIBLE);

            ((ViewAngleViewHolder) holder).getDeleteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDelete(viewAngle.viewAngle);
                    }
                }
            });

            ((ViewAngleViewHolder) holder).getEditView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onEdit(viewAngle);
                    }
                }
            });

        } else {
            ((ViewAngleViewHolder) holder).getDeleteView().setVisibility(View.GONE);
            ((ViewAngleViewHolder) holder).getEditView().setVisibility(View.GONE);

            ((ViewAngleViewHolder) holder).getDeleteView().setOnClickListener(null);
            ((ViewAngleViewHolder) holder).getEditView().setOnClickListener(null);
        }

        ((ViewAngleViewHolder) holder).getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onSelect(viewAngle.viewAngle);
                }

            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_viewangles, parent, false);
        return new ViewAngleViewHolder(itemView);
    }


    /**
     * onDelete and onSelect receive the angle number; onEdit receives the full entry.
     */
    public interface ViewAngleActionListener {
        void onDelete(int index);

        void onEdit(ViewAnglesBean.ViewAngle viewAngle);

        void onSelect(int index);
    }
}
