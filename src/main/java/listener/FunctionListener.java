package listener;

import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;

/** What the record panel tells the replay host: selection, UI mode, source page, progress, subsidy. */
public interface FunctionListener {
    void onGroupSelected(GroupListBean.GroupInfo group);

    void onUiModeChanged(RECORD_UI_MODE mode);

    void onSourceSwitched(int source);

    void onSourceProgress(float rate);

    boolean isSubsidyAvailable();

    int getSubsidyPercent();
}
