/*
 * Declares the views and bindable variables of the second share-device layout, a refreshable
 * RecyclerView plus an image view, and leaves the setters to a subclass. The getters return
 * whatever the setters last stored, or null before that.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareModel;

public abstract class FragmentShareDeviceSecondBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  @NonNull
  public final RecyclerView rvRecycler;

  @NonNull
  public final ImageView ivNoData;

  @Bindable
  protected ShareDeviceActivity mActivity;

  /**
   * Named mModel here rather than mViewModel, so the setter is setModel; the subclass announces it
   * with property id 2.
   */
  @Bindable
  protected ShareModel mModel;

  protected FragmentShareDeviceSecondBinding(Object _bindingComponent, View _root, int _localFieldCount, SwipeRefreshLayout srlRefresh, RecyclerView rvRecycler, ImageView ivNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.srlRefresh = srlRefresh;
    this.rvRecycler = rvRecycler;
    this.ivNoData = ivNoData;
  }

  public abstract void setActivity(@Nullable ShareDeviceActivity activity);

  @Nullable
  public ShareDeviceActivity getActivity() {
    return mActivity;
  }

  public abstract void setModel(@Nullable ShareModel model);

  @Nullable
  public ShareModel getModel() {
    return mModel;
  }
}
