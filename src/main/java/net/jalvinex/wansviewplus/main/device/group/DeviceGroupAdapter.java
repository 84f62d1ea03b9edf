/*
 * Shows device groups as cards that each have a name and four camera tiles, and reports the user's
 * choices on those cards. setGroups hands the adapter a list, and addGroup, removeGroup and
 * updateGroup then change that same list and refresh the rows. onBindViewHolder fills each tile
 * from the application's camera map using a slot number. It also wires the name, the more button
 * and the card to the rename dialog, the edit/delete menu and the GroupActionListener. Delete and
 * select only report the row position to the listener, while rename also changes the group object
 * itself.
 */
package net.jalvinex.wansviewplus.main.device.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.GroupNameDialog;
import app.dialog.MoreDialog;
import app.util.ImageLoader;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.jetbrains.annotations.NotNull;

public class DeviceGroupAdapter extends RecyclerView.Adapter<DeviceGroupAdapter.GroupViewHolder> {
    private Context context;
    private List<GroupInfoData> groups;
    private GroupActionListener listener;

    public DeviceGroupAdapter(Context context) {
        this.context = context;
    }


    /**
     * Builds an ordered two-entry menu whose values become the type passed back to the callback: 0
     * opens the rename dialog and 1 reports a delete. The adapter does not remove the row itself;
     * the listener is expected to call removeGroup or setGroups.
     */
    private void showMoreMenu(int position, GroupInfoData group) {
        LinkedHashMap<String, Integer> items = new LinkedHashMap<>();
        items.put("edit", 0);
        items.put("delete", 1);
        MoreDialog dialog = new MoreDialog(context, items);
        dialog.setListener(new Function2<String, Integer, Unit>() {
            @Override
            public Unit invoke(String tips, Integer type) {
                if (type == 0) {
                    showRenameDialog(position, group);
                }else if (type == 1) {
                    if (DeviceGroupAdapter.this.listener!=null){
                        DeviceGroupAdapter.this.listener.onGroupDeleted(position);
                    }
                }
                // The Kotlin Function2 callback must return Unit, so the Java implementation
                // returns the singleton.
                return Unit.INSTANCE;

            }
        });
        dialog.showAtPosition(false);
    }

    /**
     * 修改组名
     */
    private void showRenameDialog(int position, GroupInfoData group) {
        // The dialog starts with the group's current name. On confirm, the name is written
        // straight into the shared GroupInfoData, so the caller's list already holds the new name
        // when onGroupRenamed fires.
        GroupNameDialog groupNameDialog = new GroupNameDialog(context,group.name);
        groupNameDialog.setListener(new GroupNameDialog.NameListener() {
            @Override
            public void onConfirm(String name) {
                group.name = name;
                // Rebinds only this row so the title shows the new name before the listener is
                // told.
                notifyItemChanged(position);
                if (DeviceGroupAdapter.this.listener!=null){
                    DeviceGroupAdapter.this.listener.onGroupRenamed(position);
                }
            }
        });
        groupNameDialog.show();
    }

    /**
     * 添加一个组
     */
    public void addGroup(GroupInfoData groupInfo){
        // Appending at index size() is the same as add(); the inserted index is then size()-1. For
        // example, 3 groups become 4 and row 3 is announced.
        groups.add(groups.size(),groupInfo);
        notifyItemInserted(groups.size() - 1);
    }


    @Override
    public void onBindViewHolder(@NonNull @NotNull GroupViewHolder holder, int position) {
        // The data object and position are captured by the click listeners below, so they act on
        // the values from this bind.
        GroupInfoData data = groups.get(position);
        if (data != null) {
            // An empty or null name falls back to the default group-name string.
            if (TextUtils.isEmpty(data.name)){
                holder.groupNameView.setText(context.getString(R.string.device_group_name));
            }else {
                holder.groupNameView.setText(data.name);
            }
            // All four tiles are reset to the placeholder text and a cleared image on a gray
            // background before the group's cameras are filled in. Recycled holders would
            // otherwise keep another group's names and pictures in unused slots.
            if(data.dids!=null&&data.dids.size()>0){
                holder.cameraName1.setText(context.getString(R.string.device_can_add_device));
                holder.cameraName2.setText(context.getString(R.string.device_can_add_device));
                holder.cameraName3.setText(context.getString(R.string.device_can_add_device));
                holder.cameraName4.setText(context.getString(R.string.device_can_add_device));

                holder.cameraImage1.setImageResource(0);
                holder.cameraImage2.setImageResource(0);
                holder.cameraImage3.setImageResource(0);
                holder.cameraImage4.setImageResource(0);

                holder.cameraImage1.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                holder.cameraImage2.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                holder.cameraImage3.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                holder.cameraImage4.setBackgroundColor(context.getResources().getColor(R.color.gray_line));


                for(GroupInfoData.ItemInfo itemInfo : data.dids){
                    // Each entry's did is looked up in the application's camera map; entries with
                    // no matching camera leave their slot on the placeholder.
                    Camera camera = MainApplication.getInstance().getCameraMap().get(itemInfo.did);
                    if (camera!=null){
                        ImageView imageView = null;
                        // The slot value 0 to 3 picks which of the four tiles shows this camera
                        // and its alias name. For example, slot 2 fills the third image and name.
                        if (itemInfo.slot==0){
                            imageView =  holder.cameraImage1;
                            holder.cameraName1.setText(camera.aliasName);
                        }else if (itemInfo.slot==1){
                            imageView =  holder.cameraImage2;
                            holder.cameraName2.setText(camera.aliasName);
                        }else if (itemInfo.slot==2){
                            imageView =  holder.cameraImage3;
                            holder.cameraName3.setText(camera.aliasName);
                        }else if (itemInfo.slot==3){
                            imageView =  holder.cameraImage4;
                            holder.cameraName4.setText(camera.aliasName);
                        }

                        // Image source priority: a cached realtime_picture.jpg in the device's
                        // storage directory first, then the camera's snapshot URL, and the default
                        // device icon when that URL is empty.
                        File jpg = new File(MainApplication.storage.getDeviceDir(camera.deviceId)+ "realtime_picture.jpg");
                        if (jpg.exists()){
                            ImageLoader.getInstance().loadFile(context,jpg,imageView);
                        }else {
                            if (TextUtils.isEmpty(camera.snapshotUrl)){
                                ImageLoader.getInstance().loadResource(context,R.mipmap.ic_device_default,imageView);
                            }else {
                                ImageLoader.getInstance().loadUrl(context,camera.snapshotUrl,imageView);
                            }
                        }

                    }

                }
            }else {
                // A group with no entries (null or empty list) shows all four tiles as empty
                // placeholders.
                holder.cameraName1.setText(context.getString(R.string.device_can_add_device));
                holder.cameraName2.setText(context.getString(R.string.device_can_add_device));
                holder.cameraName3.setText(context.getString(R.string.device_can_add_device));
                holder.cameraName4.setText(context.getString(R.string.device_can_add_device));

                holder.cameraImage1.setImageResource(0);
                holder.cameraImage2.setImageResource(0);
                holder.cameraImage3.setImageResource(0);
                holder.cameraImage4.setImageResource(0);
                holder.cameraImage1.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                holder.cameraImage2.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                holder.cameraImage3.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                holder.cameraImage4.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
            }


            // Tapping the title renames the group directly, without going through the more menu.
            holder.groupNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRenameDialog(position,data);
                }
            });
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(position,data);
                }
            });
            // Selecting a card is only forwarded; with no listener set, the tap does nothing.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceGroupAdapter.this.listener!=null){
                        DeviceGroupAdapter.this.listener.onGroupSelected(position);
                    }
                }
            });
        }
    }

    @NonNull
    @NotNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_group_select, parent, false);
        // Replaces the inflated layout params so each card is sized to fill the RecyclerView in
        // both width and height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new GroupViewHolder(view);
    }


    public void removeGroup(GroupInfoData groupInfo) {
        // The group is found with equals, searching from the end, and the whole list is then
        // refreshed, so any positions captured by earlier binds are rebound.
        int groupPos = groups.lastIndexOf(groupInfo);
        groups.remove(groupPos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setGroups is called, the list is null and the adapter reports zero rows.
        return groups == null ? 0 : groups.size();
    }

    public void setGroups(List<GroupInfoData> groups) {
        // Keeps the caller's list reference, so later add, remove and update calls change that
        // same list.
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }


    public void updateGroup(GroupInfoData groupInfo) {
        // The group is matched by equals at its last index, and the passed object is put in its
        // place. An equal but newer instance therefore replaces the stale one at the same
        // position, and only that row is rebound.
        int groupPos = groups.lastIndexOf(groupInfo);
        groups.remove(groupPos);
        groups.add(groupPos, groupInfo);
        notifyItemChanged(groupPos);
    }


    /**
     * Holds the card's views: the card, the title, the more button, and four image/name tile pairs
     * for slots 0 to 3.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        LinearLayout groupNameLayout;
        TextView groupNameView;
        ImageView moreButton;
        ImageView cameraImage1;
        TextView cameraName1;
        ImageView cameraImage2;
        TextView cameraName2;
        ImageView cameraImage3;
        TextView cameraName3;
        ImageView cameraImage4;
        TextView cameraName4;

        public GroupViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            cardView =  itemView.findViewById(R.id.cd_card);
            groupNameView =  itemView.findViewById(R.id.tv_group_name);
            cameraImage1 =  itemView.findViewById(R.id.tv_camera_image_1);
            cameraName1 =  itemView.findViewById(R.id.tv_camera_name_1);
            cameraImage2 =  itemView.findViewById(R.id.tv_camera_image_2);
            cameraName2 =  itemView.findViewById(R.id.tv_camera_name_2);
            cameraImage3 =  itemView.findViewById(R.id.tv_camera_image_3);
            cameraName3 =  itemView.findViewById(R.id.tv_camera_name_3);
            cameraImage4 =  itemView.findViewById(R.id.tv_camera_image_4);
            cameraName4 =  itemView.findViewById(R.id.tv_camera_name_4);

            groupNameLayout =  itemView.findViewById(R.id.ll_group_name);
            moreButton =  itemView.findViewById(R.id.iv_item_more);
        }


    }


    /**
     * Callbacks carry the adapter position bound when the row was last shown.
     */
    public interface GroupActionListener {
        void onGroupSelected(int position);

        void onGroupRenamed(int position);

        void onGroupDeleted(int position);
    }
}
