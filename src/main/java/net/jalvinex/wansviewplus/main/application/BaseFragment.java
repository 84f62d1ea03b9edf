/*
 * Base fragment that inflates a shell with a title bar and places the subclass's content layout
 * inside it. onViewCreated finds the title views, adds the content, pads for the status bar, then
 * calls initViews, initContentView and initData in that order. Clicks go through a ClickGuard that
 * drops rapid repeats before onBaseClick.
 */
package net.jalvinex.wansviewplus.main.application;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import log.ClickGuard;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;

public abstract class BaseFragment extends WVFragment implements View.OnClickListener {
    protected FrameLayout titleLayout;
    protected LinearLayout leftLayout, rightLayout;
    protected ImageView leftImage, middleImage, rightImage;
    protected TextView leftText, middleText, rightText;
    private LayoutInflater layoutInflater;
    private View rootView;
    private View contentView;

    private ClickGuard clickGuard = new ClickGuard();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        // The clickable root consumes touches, so they do not fall through to views beneath the
        // fragment.
        rootView = inflater.inflate(R.layout.fragment_base,null);
        rootView.setClickable(true);
        return rootView;
    }

    /**
     * A content layout id of 0 means no content view. Unless keepsPreviousContent is true, the
     * container is emptied first. The content is added at full width and height.
     */
    private void inflateContent(){
        if (getContentLayoutId() != 0) {
            contentView = layoutInflater.inflate(getContentLayoutId(), null);
        }
        LinearLayout llBaseFragment = rootView.findViewById(R.id.ll_base_fragment);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!keepsPreviousContent()) {
            llBaseFragment.removeAllViews();
        }
        if (contentView != null) {
            llBaseFragment.addView(contentView, layoutParams);
        }
    }

    /**
     * Reads the system status_bar_height dimension, or uses 20dp when it is absent. The padding
     * goes on the title bar when previous content is kept, otherwise on the content view.
     */
    private void applyStatusBarPadding() {
        if (shouldApplyStatusBarPadding()) {
            int stateBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int stateBarHeight;
            if (stateBar > 0) {
                stateBarHeight = getResources().getDimensionPixelSize(stateBar);

            } else {
                stateBarHeight = DensityUtil.dp2px(MainApplication.getInstance(), 20);
            }
            if (keepsPreviousContent()) {
                titleLayout.setPadding(0, stateBarHeight, 0, 0);
            } else if (contentView != null) {
                contentView.setPadding(0, stateBarHeight, 0, 0);
            }
        }
    }

    /**
     * Decides both whether the content container is emptied and which view receives the status bar
     * padding.
     */
    protected abstract boolean keepsPreviousContent();


    protected boolean shouldApplyStatusBarPadding () {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleLayout = view.findViewById(R.id.base_fragment_tittle);
        leftLayout = (LinearLayout) view.findViewById(R.id.ll_left);
        rightLayout = (LinearLayout) view.findViewById(R.id.ll_right);
        leftImage = (ImageView) view.findViewById(R.id.left_img);
        middleImage = (ImageView) view.findViewById(R.id.middle_img);
        rightImage = (ImageView) view.findViewById(R.id.right_img);
        leftText = (TextView) view.findViewById(R.id.left_text);
        middleText = (TextView) view.findViewById(R.id.middle_text);
        rightText = (TextView) view.findViewById(R.id.right_text);
        inflateContent();
        applyStatusBarPadding();
        initViews();

        // Gets the fragment's root shell, not just the content view.
        initContentView(rootView);

        initData();

    }

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void initContentView(View rootView);


    protected abstract int getContentLayoutId();

    /**
     * A click within the guard's fast-click window is dropped; otherwise the time is recorded and
     * the click is forwarded. Subclasses override onBaseClick, not onClick.
     */
    @Override
    public void onClick(View v) {
        if(clickGuard.isFastClick()){
            return;
        }else{
            clickGuard.recordClick();
        }
        onBaseClick(v);
    }

    /**
     * No-op by default.
     */
    public void onBaseClick(View view){
    }

}
