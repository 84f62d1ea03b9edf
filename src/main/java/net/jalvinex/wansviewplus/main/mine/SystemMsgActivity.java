/*
 * Lists system messages fetched from the alarm API, with pull-to-refresh and a fade-in animation
 * for list items. initView sets up the toolbar, the list and its animations, then calls
 * loadMessages, which the refresh gesture also calls. Each result either fills the adapter or
 * swaps the list for the empty-state view.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.mine.adapter.SystemMsgAdapter;
import net.jalvinex.wansviewplus.support.core.api.AlarmApi;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgBean;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;

/**
 * System Msg list
 */
public class SystemMsgActivity extends BaseTittleActivity {

    private RecyclerView messageList;
    private SystemMsgAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_msg;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        MyToolbar toolbar = getToolbar();
        toolbar.setTittle(getResources().getString(R.string.me_system_message));
        toolbar.setLeftImg(R.mipmap.ic_back);
        emptyView = (LinearLayout) findViewById(R.id.ll_msg_none);
        messageList = (RecyclerView) findViewById(R.id.rv_system_msg_recycle);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_system_msg_swipe);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });

        adapter = new SystemMsgAdapter(this);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(adapter);
        // The cast expects the list's item animator to be a SimpleItemAnimator. Turning off change
        // animations lets updated items redraw in place without a crossfade.
        SimpleItemAnimator animator = (SimpleItemAnimator) messageList.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        // Each item fades from 0 to 1 over 200 ms, and the 0.5 delay staggers starts by half that.
        // The third item therefore starts at 200 ms, with items animating in list order.
        LayoutAnimationController controller = new LayoutAnimationController(alphaAnimation, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        messageList.setLayoutAnimation(controller);
        // The first load runs once the adapter is attached; each pull-to-refresh runs it again.
        loadMessages();
    }

    private void loadMessages() {
        // The spinner is turned on here and turned off in both callbacks.
        refreshLayout.setRefreshing(true);
        AlarmApi alarmApi = new AlarmApi(this);
        alarmApi.getSystemMsgList(new ApiCallback<List<SystemMsgBean>>() {
            @Override
            public void onSuccess(List<SystemMsgBean> var) {
                refreshLayout.setRefreshing(false);
                // A null or empty list shows the empty view. The adapter is not cleared, so
                // messages from an earlier load stay in it but hidden.
                if (var == null || var.size() <= 0) {
                    messageList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    messageList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.setMessages(var);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                refreshLayout.setRefreshing(false);
                // A failed request shows the same empty view, with no error message.
                messageList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
