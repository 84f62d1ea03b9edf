/*
 * Lists download tasks as rows that show a cover, device name, date, percent progress and a status
 * tip, and maps each task's status to which action button appears and what a tap does. Row taps
 * call TaskDownloadManager to pause, resume or delete a task, and hand retries of failed tasks to
 * an OnRetryListener. Edit mode replaces the action buttons with a select box. The selection lives
 * in each TaskModel's isSelected flag, which selectAll, getSelectedTasks, deleteSelected and
 * removeSelectedFromList set or read. Whole lists arrive through setTasks, and single updates
 * arrive through updateTask, matched by task id.
 */
package net.jalvinex.wansviewplus.main.mine.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

import app.download.TaskDownloadManager;

public class VideoDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by setOnRetryListener; while it is null, taps on a failed row's retry button do nothing.
     */
    private OnRetryListener listener;
    /**
     * Owned by the adapter: setTasks copies into it, while removeSelectedFromList swaps in a new
     * list.
     */
    private List<TaskModel> tasks;
    private boolean editMode;
    private Context context;
    /**
     * Shared by every instance; it formats each task's time, taken as epoch milliseconds, for the
     * date text.
     */
    private static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy.MM.dd HH:mm");
    public VideoDownloadAdapter(Context context){
        this.context=context;
        editMode=false;
        tasks=new ArrayList<>();
    }

    /**
     * Removes only the first row whose task id equals the given task's id; when no id matches, the
     * list is left unchanged.
     */
    public void removeTask(TaskModel task){
        if(tasks.size()>0){
            for(int i=0;i<tasks.size();i++){
                TaskModel model=tasks.get(i);
                if(TextUtils.equals(model.getTaskId(),task.getTaskId())){
                    // The manager's delete runs on a new thread, so the row disappears without
                    // waiting for it.
                    new Thread(()->{
                        deleteTaskFile(model);
                    }).start();
                    tasks.remove(i);
                    // The structural notify lets RecyclerView animate the removal, and the range
                    // notify rebinds rows from the removed index onward, which have shifted up.
                    notifyItemRemoved(i);
                    notifyItemRangeChanged(i, tasks.size()-1-i);
                    break;
                }
            }
        }
    }

    /**
     * Only drops selected rows from the display and leaves their files alone, unlike
     * deleteSelected, which deletes through the manager.
     */
    public void removeSelectedFromList(){
        List<TaskModel> results=new ArrayList<>();
        for(int i=0;i<tasks.size();i++){
            if(!tasks.get(i).isSelected){
                results.add(tasks.get(i));
            }
        }
        tasks=results;
        notifyDataSetChanged();
    }

    public void selectAll(){
        for(int i=0;i<tasks.size();i++){
            tasks.get(i).isSelected=true;
            notifyItemChanged(i);
        }
    }

    /**
     * Walks a copy because removeTask shrinks tasks as it goes; walking tasks itself would skip
     * the row that slides into each removed index.
     */
    public void deleteSelected(){
        List<TaskModel> tasks_select=new ArrayList<>(tasks);
        for(int i=0;i<tasks_select.size();i++){
            if(tasks_select.get(i).isSelected){
                removeTask(tasks_select.get(i));
            }
        }
    }

    /**
     * addAll copies the elements, so later changes to the caller's list do not alter the rows.
     */
    public void setTasks(List<TaskModel> tasks){
        this.tasks.clear();
        this.tasks.addAll(tasks);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tasks==null?0:tasks.size();
    }

    /**
     * Returns a new list, in display order, of the tasks whose isSelected flag is set; it is empty
     * when nothing is selected.
     */
    public List<TaskModel> getSelectedTasks(){
        List<TaskModel> results=new ArrayList<>();
        for(int i=0;i<tasks.size();i++){
            if(tasks.get(i).isSelected){
                results.add(tasks.get(i));
            }
        }
        return results;
    }

    public boolean isEditMode(){
        return editMode;
    }
    /**
     * Flips the flag and swaps the icon on the bound holder directly, so a tap shows at once
     * without a rebind.
     */
    private static void toggleSelect(TaskModel task,RecyclerView.ViewHolder holder,View view){
        if(task.isSelected){
            task.isSelected=false;
            ((VideoDownloadViewHolder)holder).getSelectedIcon().setImageResource(R.mipmap.ic_unselected);
        }else{
            task.isSelected=true;
            ((VideoDownloadViewHolder)holder).getSelectedIcon().setImageResource(R.mipmap.ic_selected);
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_video_download, parent,false);
        return new VideoDownloadViewHolder(itemView);
    }
    /**
     * Runs on the thread that removeTask starts.
     */
    private static void deleteTaskFile(TaskModel model){
        TaskDownloadManager.getInstance().deleteTask(model.getTaskId());
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Looks the task up by the holder's adapter position rather than by the position argument.
        TaskModel task=tasks.get(holder.getAdapterPosition());
        // Progress is multiplied by 100 and truncated for both the bar and the text below, so
        // 0.456 gives a bar value of 45 and "45%".
        ImageLoader.getInstance().loadImage(context,task.getPictureUrl(),((VideoDownloadViewHolder)holder).getCover());
        ((VideoDownloadViewHolder)holder).getNameText().setText(DeviceInfoDictionary.getNameById(task.getDeviceId()));
        ((VideoDownloadViewHolder)holder).getDateText().setText(dateFormat.format(new Date(task.getTime())));
        ((VideoDownloadViewHolder)holder).getProgressBar().setProgress((int)(task.getProgress()*100));
        ((VideoDownloadViewHolder)holder).getSizeText().setText((int)(task.getProgress()*100)+"%");
        // status: 1 downloading, 5 decoding, 0 waiting, 4 failed, 2 paused
        if(task.getStatus()==1){
            ((VideoDownloadViewHolder)holder).getTipsText().setText(formatSpeed(task.getSpeed()));
            ((VideoDownloadViewHolder)holder).getTipsText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((VideoDownloadViewHolder)holder).getRefreshLayout().setVisibility(View.GONE);
            ((VideoDownloadViewHolder)holder).getStartLayout().setVisibility(View.GONE);
        }else if(task.getStatus()==5){
            ((VideoDownloadViewHolder)holder).getTipsText().setText(R.string.me_decoding);
            ((VideoDownloadViewHolder)holder).getTipsText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((VideoDownloadViewHolder)holder).getRefreshLayout().setVisibility(View.GONE);
            ((VideoDownloadViewHolder)holder).getStartLayout().setVisibility(View.GONE);
        }else if(task.getStatus()==0){
            ((VideoDownloadViewHolder)holder).getTipsText().setText(R.string.me_wait_for_download);
            ((VideoDownloadViewHolder)holder).getTipsText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((VideoDownloadViewHolder)holder).getRefreshLayout().setVisibility(View.GONE);
            ((VideoDownloadViewHolder)holder).getStartLayout().setVisibility(View.GONE);
        }else if(task.getStatus()==4){
            ((VideoDownloadViewHolder)holder).getTipsText().setText(R.string.me_download_fail);
            ((VideoDownloadViewHolder)holder).getTipsText().setTextColor(context.getResources().getColor(R.color.gesture_error_inner_red));
            ((VideoDownloadViewHolder)holder).getRefreshLayout().setVisibility(View.VISIBLE);
            ((VideoDownloadViewHolder)holder).getStartLayout().setVisibility(View.GONE);
        }else if(task.getStatus()==2){
            ((VideoDownloadViewHolder)holder).getTipsText().setText(R.string.me_download_paused);
            ((VideoDownloadViewHolder)holder).getTipsText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((VideoDownloadViewHolder)holder).getRefreshLayout().setVisibility(View.GONE);
            ((VideoDownloadViewHolder)holder).getStartLayout().setVisibility(View.VISIBLE);
        }
        // Edit mode overrides the buttons chosen above: it hides both and shows the select box,
        // with an icon that matches the task's flag.
        if(editMode){
            ((VideoDownloadViewHolder)holder).getRefreshLayout().setVisibility(View.GONE);
            ((VideoDownloadViewHolder)holder).getStartLayout().setVisibility(View.GONE);
            ((VideoDownloadViewHolder)holder).getSelectLayout().setVisibility(View.VISIBLE);
            if(task.isSelected){
                ((VideoDownloadViewHolder)holder).getSelectedIcon().setImageResource(R.mipmap.ic_selected);
            }else{
                ((VideoDownloadViewHolder)holder).getSelectedIcon().setImageResource(R.mipmap.ic_unselected);
            }
        }else{
            ((VideoDownloadViewHolder)holder).getSelectLayout().setVisibility(View.GONE);
            // Every row bound outside edit mode loses its selection, so setEditMode(false), whose
            // full rebind reaches this line for bound rows, clears old marks.
            task.isSelected=false;
        }
        // Every branch sets or clears each of the four click listeners, because holders are
        // recycled and a listener left over from an earlier binding would act on another task.
        if(editMode){
            ((VideoDownloadViewHolder)holder).getRootView().setOnClickListener(null);
            ((VideoDownloadViewHolder)holder).getSelectLayout().setOnClickListener(v->{
                // The lambda captures this binding's task, so a tap toggles the task that this row
                // currently shows.
                toggleSelect(task,holder,v);
            });
            ((VideoDownloadViewHolder)holder).getRefreshLayout().setOnClickListener(null);
            ((VideoDownloadViewHolder)holder).getStartLayout().setOnClickListener(null);
        }else{
            ((VideoDownloadViewHolder)holder).getSelectLayout().setOnClickListener(null);
            // Tapping anywhere on a downloading or waiting row pauses it. Failed rows react only
            // to the retry button, paused rows only to the start button, and rows in any other
            // status react to no tap.
            if(task.getStatus()==1||task.getStatus()==0){
                ((VideoDownloadViewHolder)holder).getRootView().setOnClickListener(v->{
                    pauseTask(task,v);
                });
                ((VideoDownloadViewHolder)holder).getRefreshLayout().setOnClickListener(null);
                ((VideoDownloadViewHolder)holder).getStartLayout().setOnClickListener(null);
            }else if(task.getStatus()==4){
                ((VideoDownloadViewHolder)holder).getRootView().setOnClickListener(null);
                ((VideoDownloadViewHolder)holder).getRefreshLayout().setOnClickListener(v->{
                    onRetryClick(task,v);
                });
                ((VideoDownloadViewHolder)holder).getStartLayout().setOnClickListener(null);
            }else if(task.getStatus()==2){
                ((VideoDownloadViewHolder)holder).getRootView().setOnClickListener(null);
                ((VideoDownloadViewHolder)holder).getRefreshLayout().setOnClickListener(null);
                ((VideoDownloadViewHolder)holder).getStartLayout().setOnClickListener(v->{
                    resumeTask(task,v);
                });
            }else{
                ((VideoDownloadViewHolder)holder).getRootView().setOnClickListener(null);
                ((VideoDownloadViewHolder)holder).getRefreshLayout().setOnClickListener(null);
                ((VideoDownloadViewHolder)holder).getStartLayout().setOnClickListener(null);
            }
        }
    }
    /**
     * Each unit is the one below it divided by 1024, truncated, and a unit is chosen once the unit
     * below it exceeds 1024. For example, 2,000,000 gives kb 1953 and mb 1, so "1MB/s"; 1500 gives
     * "1KB/s"; 800 gives "800B/s".
     */
    private String formatSpeed(long speed){
        long kb=speed/1024;
        long mb=kb/1024;
        long gb=mb/1024;
        if(mb>1024){
            return gb+"GB/s";
        }else if(kb>1024){
            return mb+"MB/s";
        }else if(speed>1024){
            return kb+"KB/s";
        }else{
            return speed+"B/s";
        }
    }
    private static void resumeTask(TaskModel task, View view){
        TaskDownloadManager.getInstance().resumeTask(task);
    }

    /**
     * The pause action goes through the manager's cancelTask, and resumeTask is what the start
     * button of a paused row calls.
     */
    private static void pauseTask(TaskModel task,View view){
        TaskDownloadManager.getInstance().cancelTask(task);
    }
    /**
     * Only forwards the task; the retry itself is left to the listener.
     */
    private void onRetryClick(TaskModel task,View view){
        if(listener!=null){
            listener.onRetry(task);
        }
    }

    /**
     * Replaces the first row whose task id matches with the given model and rebinds only that row;
     * a null argument or an unknown id changes nothing. The new model's own isSelected value takes
     * the place of the old one's.
     */
    public void updateTask(TaskModel downloadTask) {
        if(tasks.size()>0){
            for(int i=0;i<tasks.size();i++){
                TaskModel task=tasks.get(i);
                if(downloadTask!=null&&TextUtils.equals(task.getTaskId(),downloadTask.getTaskId())){
                    tasks.set(i,downloadTask);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * A full rebind is needed so every visible row switches between the action buttons and the
     * select box.
     */
    public void setEditMode(boolean editMode){
        this.editMode=editMode;
        notifyDataSetChanged();
    }

    public void setOnRetryListener(OnRetryListener listener){
        this.listener=listener;
    }
    public interface OnRetryListener{
        void onRetry(TaskModel task);
    }
    /**
     * Looks up each child view once, at creation, so each bind reuses the cached references.
     */
    private class VideoDownloadViewHolder extends RecyclerView.ViewHolder{
        private View rootView;
        private ImageView cover;
        private FrameLayout refreshLayout;
        private FrameLayout selectLayout;
        private FrameLayout startLayout;
        private ImageView selectedIcon;
        private TextView nameText;
        private TextView dateText;
        private ProgressBar progressBar;
        private TextView tipsText;
        private TextView sizeText;
        public VideoDownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView=itemView;
            cover=itemView.findViewById(R.id.iv_cover);
            refreshLayout=itemView.findViewById(R.id.fl_refresh);
            startLayout=itemView.findViewById(R.id.fl_start);
            selectLayout=itemView.findViewById(R.id.fl_select);
            selectedIcon=itemView.findViewById(R.id.iv_selected);
            nameText=itemView.findViewById(R.id.tv_name);
            dateText=itemView.findViewById(R.id.tv_date);
            tipsText=itemView.findViewById(R.id.tv_tips);
            sizeText=itemView.findViewById(R.id.tv_size);
            progressBar=itemView.findViewById(R.id.pb_progress);
        }

        public ImageView getSelectedIcon() {
            return selectedIcon;
        }

        public ImageView getCover() {
            return cover;
        }

        public FrameLayout getSelectLayout() {
            return selectLayout;
        }

        public View getRootView() {
            return rootView;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public FrameLayout getRefreshLayout() {
            return refreshLayout;
        }

        public FrameLayout getStartLayout() {
            return startLayout;
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getSizeText() {
            return sizeText;
        }

        public TextView getTipsText() {
            return tipsText;
        }
    }
}
