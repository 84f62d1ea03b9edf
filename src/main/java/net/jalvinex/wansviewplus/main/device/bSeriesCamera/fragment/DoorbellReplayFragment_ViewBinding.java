/*
 * Looks up views in a DoorbellReplayFragment's layout by resource id, stores them in the
 * fragment's fields, and sends taps on six of them to the fragment's single onClick method. The
 * constructor does all of the lookup and wiring. unbind then undoes it: it clears the fragment's
 * fields and detaches the listeners through the six private view references. Call the constructor
 * once, then call unbind at most once; a second unbind throws.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import net.jalvinex.tscloud.R;

import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;

public class DoorbellReplayFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private DoorbellReplayFragment target;

  /**
   * These six references keep each clickable view so unbind can remove its listener, even where
   * the fragment itself keeps no field for that view.
   */
  private View viewBtnCloudBuy;

  private View viewTvCloudIntroduction;

  private View viewFlDownload;

  private View viewFlDelete;

  private View viewLlMiddleDate;

  private View viewBtnCloudJoin;

  @UiThread
  public DoorbellReplayFragment_ViewBinding(final DoorbellReplayFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookup throws when the id is missing or the view has another type,
    // and the quoted description names the field in that error.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
    target.mPlayRoot = Utils.findRequiredViewAsType(source, net.jalvinex.tscloud.R.id.ll_play_root, "field 'mPlayRoot'", LinearLayout.class);
    target.ll_cloud_empty = Utils.findRequiredViewAsType(source, net.jalvinex.tscloud.R.id.ll_cloud_empty, "field 'll_cloud_empty'", LinearLayout.class);
    target.ll_cloud_not_join = Utils.findRequiredViewAsType(source, net.jalvinex.tscloud.R.id.ll_cloud_not_join, "field 'll_cloud_not_join'", LinearLayout.class);
    // The lookup and the cast are two steps here because the same uncast view is both stored on
    // the fragment and given a click listener.
    view = Utils.findRequiredView(source, net.jalvinex.tscloud.R.id.btn_cloud_buy, "field 'btn_cloud_buy' and method 'onClick'");
    target.btn_cloud_buy = Utils.castView(view, net.jalvinex.tscloud.R.id.btn_cloud_buy, "field 'btn_cloud_buy'", Button.class);
    viewBtnCloudBuy = view;
    // A debouncing listener drops further clicks that arrive before the main thread has finished
    // handling the first one, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call this same method, so the fragment must tell the views apart, for
        // example by the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, net.jalvinex.tscloud.R.id.tv_cloud_introduction, "field 'tv_cloud_introduction' and method 'onClick'");
    target.tv_cloud_introduction = Utils.castView(view, net.jalvinex.tscloud.R.id.tv_cloud_introduction, "field 'tv_cloud_introduction'", TextView.class);
    viewTvCloudIntroduction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_cloud_note_content = Utils.findRequiredViewAsType(source, net.jalvinex.tscloud.R.id.tv_cloud_note_content, "field 'tv_cloud_note_content'", TextView.class);
    target.tv_cloud_note_title = Utils.findRequiredViewAsType(source, net.jalvinex.tscloud.R.id.tv_cloud_note_title, "field 'tv_cloud_note_title'", TextView.class);
    target.fl_bottom_time = Utils.findRequiredViewAsType(source, net.jalvinex.tscloud.R.id.fl_bottom_time, "field 'fl_bottom_time'", ConstraintLayout.class);
    target.lav_scale = Utils.findRequiredViewAsType(source, net.jalvinex.tscloud.R.id.lav_scale, "field 'lav_scale'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, net.jalvinex.tscloud.R.id.fl_download, "field 'fl_download' and method 'onClick'");
    target.fl_download = Utils.castView(view, net.jalvinex.tscloud.R.id.fl_download, "field 'fl_download'", FrameLayout.class);
    viewFlDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, net.jalvinex.tscloud.R.id.fl_delete, "field 'fl_delete' and method 'onClick'");
    target.fl_delete = Utils.castView(view, net.jalvinex.tscloud.R.id.fl_delete, "field 'fl_delete'", FrameLayout.class);
    viewFlDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_bottom_replay = Utils.findRequiredViewAsType(source, net.jalvinex.tscloud.R.id.ll_bottom_replay, "field 'll_bottom_replay'", ConstraintLayout.class);
    target.rl_bottom_normal = Utils.findRequiredViewAsType(source, net.jalvinex.tscloud.R.id.rl_bottom_normal, "field 'rl_bottom_normal'", ConstraintLayout.class);
    target.tv_replay_bottom_hint = Utils.findRequiredViewAsType(source, net.jalvinex.tscloud.R.id.tv_replay_bottom_hint, "field 'tv_replay_bottom_hint'", TextView.class);
    target.replay_time = Utils.findRequiredViewAsType(source, net.jalvinex.tscloud.R.id.replay_time, "field 'replay_time'", ReplayTimeAxisView.class);
    target.tv_middle_date = Utils.findRequiredViewAsType(source, net.jalvinex.tscloud.R.id.tv_middle_date, "field 'tv_middle_date'", TextView.class);
    // This view is looked up only to take clicks, so it is kept just in the private reference and
    // nowhere on the fragment.
    view = Utils.findRequiredView(source, net.jalvinex.tscloud.R.id.ll_middle_date, "method 'onClick'");
    viewLlMiddleDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like the middle date row, this button is bound only for clicks and has no field on the
    // fragment.
    view = Utils.findRequiredView(source, net.jalvinex.tscloud.R.id.btn_cloud_join, "method 'onClick'");
    viewBtnCloudJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is read into a local before the field is set to null, so its fields can still
    // be cleared below.
    DoorbellReplayFragment target = this.target;
    // Calling unbind a second time fails here rather than running into null references further
    // down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fragment's view fields to null keeps it from holding the old view tree after
    // unbinding.
    target.mRoot = null;
    target.mPlayRoot = null;
    target.ll_cloud_empty = null;
    target.ll_cloud_not_join = null;
    target.btn_cloud_buy = null;
    target.tv_cloud_introduction = null;
    target.tv_cloud_note_content = null;
    target.tv_cloud_note_title = null;
    target.fl_bottom_time = null;
    target.lav_scale = null;
    target.fl_download = null;
    target.fl_delete = null;
    target.ll_bottom_replay = null;
    target.rl_bottom_normal = null;
    target.tv_replay_bottom_hint = null;
    target.replay_time = null;
    target.tv_middle_date = null;

    // Each anonymous listener refers to the fragment, so removing it stops the views from keeping
    // the fragment alive; each reference is then set to null too.
    viewBtnCloudBuy.setOnClickListener(null);
    viewBtnCloudBuy = null;
    viewTvCloudIntroduction.setOnClickListener(null);
    viewTvCloudIntroduction = null;
    viewFlDownload.setOnClickListener(null);
    viewFlDownload = null;
    viewFlDelete.setOnClickListener(null);
    viewFlDelete = null;
    viewLlMiddleDate.setOnClickListener(null);
    viewLlMiddleDate = null;
    viewBtnCloudJoin.setOnClickListener(null);
    viewBtnCloudJoin = null;
  }
}
