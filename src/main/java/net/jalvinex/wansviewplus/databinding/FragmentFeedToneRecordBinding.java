/*
 * Wraps the fragment_feed_tone_record layout so code can reach its nine named views as typed final
 * fields. These are an upload button, a card, an image, two Lottie animation views and four text
 * views. inflate turns the layout resource into a view tree, optionally attaches it to a parent,
 * and always finishes by calling bind. bind resolves each id in turn and builds the instance only
 * after all nine are found. A single absent view makes the whole binding fail instead of leaving a
 * null field.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.wansviewplus.R;

public final class FragmentFeedToneRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnUpload;

  @NonNull
  public final CardView cvRecordItem;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final LottieAnimationView lavPlaying;

  @NonNull
  public final LottieAnimationView lavRecording;

  @NonNull
  public final TextView tvReRecord;

  @NonNull
  public final TextView tvRecordTips;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the views already resolved by bind, in the same order bind passes them. Several
   * parameters share a type (four TextViews, two LottieAnimationViews), so the compiler would not
   * catch a swapped pair and the fields would silently point at the wrong views.
   */
  private FragmentFeedToneRecordBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnUpload, @NonNull CardView cvRecordItem,
      @NonNull ImageView ivRecord, @NonNull LottieAnimationView lavPlaying,
      @NonNull LottieAnimationView lavRecording, @NonNull TextView tvReRecord,
      @NonNull TextView tvRecordTips, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.cvRecordItem = cvRecordItem;
    this.ivRecord = ivRecord;
    this.lavPlaying = lavPlaying;
    this.lavRecording = lavRecording;
    this.tvReRecord = tvReRecord;
    this.tvRecordTips = tvRecordTips;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedToneRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedToneRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the root. Attachment is done on the
    // next lines only when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_feed_tone_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedToneRecordBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labelled block lets every failed check jump straight to the error path below the block.
    // A successful run returns from inside the block and never reaches that path.
    missingId: {
      id = R.id.btn_upload;
      AppCompatButton btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.cv_record_item;
      CardView cvRecordItem = ViewBindings.findChildViewById(rootView, id);
      if (cvRecordItem == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.lav_playing;
      LottieAnimationView lavPlaying = ViewBindings.findChildViewById(rootView, id);
      if (lavPlaying == null) {
        break missingId;
      }

      id = R.id.lav_recording;
      LottieAnimationView lavRecording = ViewBindings.findChildViewById(rootView, id);
      if (lavRecording == null) {
        break missingId;
      }

      id = R.id.tv_re_record;
      TextView tvReRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvReRecord == null) {
        break missingId;
      }

      id = R.id.tv_record_tips;
      TextView tvRecordTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTips == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentFeedToneRecordBinding((LinearLayout) rootView, btnUpload, cvRecordItem,
          ivRecord, lavPlaying, lavRecording, tvReRecord, tvRecordTips, tvTime, tvTitle);
    }
    // Worked case: if the layout lacks lav_recording, the checks for btn_upload through
    // lav_playing pass and id is set to R.id.lav_recording. The null result then breaks out of the
    // block, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
