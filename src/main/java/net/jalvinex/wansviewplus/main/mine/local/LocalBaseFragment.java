/*
 * Base for the local media pages. It delays loadData until the view has been created and the page
 * has been marked visible, in either order, then clears both flags so a later load needs both
 * again. Subclasses also supply the edit-mode, select-all and delete actions that the hosting
 * activity calls.
 */
package net.jalvinex.wansviewplus.main.mine.local;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.jalvinex.wansviewplus.main.application.WVFragment;

public abstract class LocalBaseFragment extends WVFragment {
    private boolean viewCreated;
    private boolean visibleToUser;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A false hint only clears the flag; it never starts a load.
        super.setUserVisibleHint(isVisibleToUser);

        //setUserVisibleHint()比viewCreated()可能还早调用,来控制真正的显示
        if (isVisibleToUser) {
            visibleToUser = true;
            tryLoadData();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * 仅当既可见，又已经OnCreate的情况下，去加载数据
     * 这样可以保证，切viewPager之后，或者onDestroyView又onCreateView之后，自动刷新页面
     */
    private void tryLoadData() {
        if (viewCreated && visibleToUser) {
            loadData();
            viewCreated = false;
            visibleToUser = false;
        }
    }

    protected abstract void loadData();

    abstract void enterEditMode();//进入编辑模式 并通知adapter

    abstract void exitEditMode();//退出编辑模式 并通知adapter

    abstract void selectAll();//全选item 并通知adapter

    abstract void onDeleteClicked();
}
