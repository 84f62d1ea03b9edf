/*
 * Builds each screen from a FrameLayout root that stacks an optional toolbar, an optional top
 * background image, the subclass's content view and an optional overlay. onMyCreate fixes the
 * order: the root is created, the view tree is assembled and set, view injection runs on it, and
 * the toolbar listener is attached. Only then are initView, initData and initListener called, in
 * that order, so subclasses can use the assembled views in all three. Subclasses choose the parts
 * through hooks such as hasTittle, getLayoutId, setToolBar, showBgAtTop and addOtherView. Clicks
 * pass through a ClickGuard before reaching onClickView.
 */
package net.jalvinex.wansviewplus.main.application;

import net.jalvinex.wansviewplus.support.tools.annotation.ViewInjector;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import log.ClickGuard;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;

public abstract class BaseTittleActivity extends PermissionBaseActivity implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();
    private LayoutInflater mInflater;
    /**
     * Shared by every click routed through onClick; while it is locked, further clicks are
     * dropped.
     */
    private ClickGuard timeLock = new ClickGuard();
    private FrameLayout rootView;
    private MyToolbar toolbar;
    private View toolbarView;
    /**
     * Toolbar height in pixels, set once in onMyCreate; also used as the content view's top
     * margin.
     */
    private int toolbarHeight;
    private View contentView;

    protected abstract boolean hasTittle();

    @Override
    protected void onMyCreate(@Nullable Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(this);
        // Computed before setContentView, which needs it for the toolbar height and the content
        // margin.
        toolbarHeight = DensityUtil.dpToPx(this, 48);
        initRootView();
        // The status bar becomes transparent and the layout extends under it; nothing here pushes
        // the content down to make room for it.
        if (showFullScreen()) {
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setContentView();
        // Fields marked @ViewEnableInject and methods marked @OnClick are wired to the content here.
        ViewInjector.inject(this, rootView);
        if (toolbar != null)
            toolbar.setToolbarClickListener(this);
        initView();
        initData();
        initListener();
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void initView() {
    }

    private void initRootView() {
        rootView = new FrameLayout(this);
        FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rlParams);
    }

    protected View addOtherView() {
        return null;
    }

    /**
     * Null until setContentView has run.
     */
    public View getContentView() {
        return contentView;
    }

    protected int getLayoutId() {
        return 0;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public MyToolbar getToolbar() {
        // Returns null when the screen has no title, regardless of what the toolbar field holds.
        if (!hasTittle()) return null;
        return toolbar;
    }

    @Override
    public void onClick(View v) {
        // A click arriving while the guard is locked is ignored entirely, including the
        // onClickView hook.
        if (timeLock.isLocked()) {
            return;
        }
        timeLock.lock();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.rl_left:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                onBackPressed();
                break;
        }
        // Reached for every click that passes the guard, including the back button after
        // onBackPressed.
        onClickView(v);
    }

    public void onClickView(View v) {
    }

    protected int setBackgroundColor() {
        return getResources().getColor(R.color.white);
    }

    public void setContentView() {
        // Builds the tree only once; on a later call the existing root and its children are set
        // again unchanged.
        if (rootView.getChildCount() == 0) {

            if (hasTittle()) {
                // When setToolBar returns a view, it is called a second time for the view that is
                // used, and toolbar stays null. As a result getToolbar returns null and no toolbar
                // click listener is attached.
                if (setToolBar() == null) {
                    toolbarView = mInflater.inflate(R.layout.tool_bar, null);
                    toolbar = (MyToolbar) toolbarView.findViewById(R.id.toolbar);
                } else {
                    toolbarView = setToolBar();
                }
                FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, toolbarHeight);
                rootView.addView(toolbarView, titleParams);
            }

            // Inserted at index 0 so the image sits beneath the toolbar and content, which draw
            // above it.
            if (showBgAtTop() && getTopBg() != 0) {
                android.widget.ImageView bg = new android.widget.ImageView(this);
                bg.setAdjustViewBounds(true);
                bg.setImageResource(getTopBg());
                rootView.addView(bg, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            contentView = setContentView(mInflater);
            // With a top background the content is made transparent so the image shows through.
            contentView.setBackgroundColor(showBgAtTop() ? Color.TRANSPARENT : setBackgroundColor());
            FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            int topHeight = 0;
            if (hasTittle()) {
                topHeight += toolbarHeight;
            }
            // The content starts below the toolbar: the margin is toolbarHeight on titled screens
            // and 0 otherwise.
            rlParams.topMargin = topHeight;
            rootView.addView(contentView, rlParams);

            // Added last, so it fills the whole root on top of everything else.
            View otherView = addOtherView();
            if (otherView != null) {
                FrameLayout.LayoutParams otherParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                rootView.addView(otherView, otherParams);
            }
        }
        setContentView(rootView);
    }

    protected boolean showBgAtTop() {
        return false;
    }

    protected int getTopBg() {
        return 0;
    }

    protected boolean showFullScreen() {
        return false;
    }

    protected View setToolBar() {
        return null;
    }

    public void setToolBarVisible(boolean toolBarVisibility) {
        if (toolBarVisibility) {
            if (toolbarView != null) {
                toolbarView.setVisibility(View.VISIBLE);
            }
            // Requires setContentView to have run, since contentView is null before that.
            FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            // The margin is restored only on titled screens; otherwise it keeps its current value.
            if (hasTittle()) {
                rlParams.topMargin = toolbarHeight;
            }
            contentView.requestLayout();
        } else {
            if (toolbarView != null) {
                toolbarView.setVisibility(View.GONE);
            }
            FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            rlParams.topMargin = 0;
            contentView.requestLayout();
        }
    }

    protected View setContentView(LayoutInflater inflater) {
        // Inflates getLayoutId; the base getLayoutId returns 0, so subclasses relying on this
        // default must override it.
        return inflater.inflate(getLayoutId(), null);
    }

}
