/*
 * Sets a new unlock gesture in two rounds. The first draw is held in the lock layout as a
 * temporary pattern and shown on the indicator; the second draw must then succeed before anything
 * is stored. step tracks the round, and a failure in either round clears the temporary pattern and
 * indicator and returns to round 1. On success, the gesture is saved through SigninManager,
 * gesture use is flagged on for the signed-in user and biometric unlock is turned off for that
 * user. Then the screen closes.
 */
package net.jalvinex.wansviewplus.main.mine.security;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.cache.SigninManager;

import app.util.BiometricUtil;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.customview.lockgesture.GestureIndicatorView;
import net.jalvinex.wansviewplus.support.customview.lockgesture.LockGestureLayout;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

public class ModifyGestureActivity extends BaseTittleActivity {

    private LockGestureLayout lockLayout;
    private GestureIndicatorView indicatorView;
    private TextView hintView;

    /**
     * Round counter: 1 while the new gesture is drawn, 2 while it is drawn again to confirm.
     */
    private int step = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_gesture;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        lockLayout.setTimes(1000);
        lockLayout.setFirst(true);
    }

    @Override
    protected void initListener() {

        lockLayout.setLockGestureResultListenner(new LockGestureLayout.ResultListener() {
            @Override
            public void onFail(int code) {
                // The two branches differ only in their toast. Both clear the temporary pattern,
                // blank the indicator, restore the first hint and restart at round 1.
                if (step == 1) {
                    ToastUtil.showAt(getContentView(), R.string.me_security_set_gesture_min);
                    lockLayout.setTmpPassword("");
                    resetIndicator();
                    hintView.setText(R.string.me_set_gesture);
                    lockLayout.setFirst(true);
                    step = 1;
                } else if (step == 2) {
                    ToastUtil.showAt(getContentView(), R.string.me_security_set_gesture_fail);
                    lockLayout.setTmpPassword("");
                    resetIndicator();
                    hintView.setText(R.string.me_set_gesture);
                    lockLayout.setFirst(true);
                    step = 1;
                }
            }

            @Override
            public void onSuccess(String password) {
                if (step == 1) {
                    // Handed to the lock layout as the pattern for round 2, then drawn on the
                    // indicator so the user can see which points to repeat.
                    lockLayout.setTmpPassword(password);
                    showIndicatorPoints(password);
                    hintView.setText(R.string.me_set_gesture_again);
                    // Moves to round 2, so the next success takes the else branch and stores the
                    // gesture.
                    step ++;
                } else {
                    // Stored in the ACCOUNT preferences under USE_GESTURE followed by the login
                    // name, so each account keeps its own flag.
                    SPUtil.getInstance(ModifyGestureActivity.this, "ACCOUNT").put("USE_GESTURE" + SigninManager.getInstance().getLoginUsername(), true);
                    // Setting a gesture switches biometric unlock off for the same user.
                    BiometricUtil.INSTANCE.setBiometricEnabled(ModifyGestureActivity.this, SigninManager.getInstance().getLoginUsername(), false);
                    SigninManager.getInstance().setGesture(password);
                    ToastUtil.show(R.string.common_success);
                    finish();
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.me_security_set_gesture));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        hintView = findViewById(R.id.tv_gesture_hint);
        lockLayout = findViewById(R.id.lockGestureLayout);
        indicatorView = findViewById(R.id.iv_gesture_hint);
    }

    /**
     * Nine unselected points, one per cell of the grid, clearing whatever showIndicatorPoints
     * marked.
     */
    private void resetIndicator(){
        List<GestureIndicatorView.Point> points = new ArrayList<>();
        for (int i = 0; i < 9; i ++){
            GestureIndicatorView.Point point = new GestureIndicatorView.Point(false);
            points.add(point);
        }
        indicatorView.setPoints(points);
    }

    /**
     * Marks point i+1 when the pattern string contains that digit. For example, "1235" selects
     * points 1, 2, 3 and 5. Only which points were used is shown, not the order they were drawn
     * in.
     */
    private void showIndicatorPoints(String password) {
        List<GestureIndicatorView.Point> points = new ArrayList<>();
        for (int i = 0; i < 9; i ++){
            GestureIndicatorView.Point point = new GestureIndicatorView.Point(false);
            if (password.contains("" + (i+1))){
                point.setSelected(true);
            }
            points.add(point);
        }
        indicatorView.setPoints(points);
    }

    /**
     * Opens the screen with no extras; it always starts at round 1.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, ModifyGestureActivity.class);
        context.startActivity(i);
    }
}
