/*
 * Base for the app's activities. It applies the saved locale to the context and configuration,
 * optionally adds a swipe-back layer, and holds the font scale at 1. In onCreate it checks the
 * application's init state: only a state of 1 leads to the subclass's onMyCreate. Any other state
 * sends the app back through HomeActivity or SplashActivity and finishes this activity. View
 * lookups fall back to the swipe-back helper when the normal content has no match.
 */
package net.jalvinex.wansviewplus.main.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import log.Logger2;

import app.util.LocaleUtil;

import app.dialog.DialogManager;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import net.jalvinex.base.activity.BaseActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.welcome.SplashActivity;

import swipeback.SwipeBackHelper;

import org.jetbrains.annotations.NotNull;

public abstract class BaseAppActivity extends BaseActivity {
    /**
     * Evaluated per instance, so it holds the concrete subclass's simple name.
     */
    public final String TAG = getClass().getSimpleName();
    protected MainApplication application = MainApplication.getInstance();
    /**
     * Taken from DialogManager.getInstance() in the constructor.
     */
    public DialogManager progressDialogManager;
    private SwipeBackHelper swipeBackActivityHelper;

    static void setNonCompatScaleDensity(float nonCompatScaleDensity) {
        sNonCompatScaleDensity = nonCompatScaleDensity;
    }

    private static float sNonCompatDensity, sNonCompatScaleDensity;

    private static void setCustomDensity(Activity activity, final Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();

        if (sNonCompatDensity == 0) {
            sNonCompatDensity = appDisplayMetrics.density;
            sNonCompatScaleDensity = appDisplayMetrics.scaledDensity;

            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        setNonCompatScaleDensity(application.getResources().getDisplayMetrics().scaledDensity);
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }

        final float targetDensity = appDisplayMetrics.widthPixels / 360;
        final float targetScaleDensity = targetDensity * (sNonCompatScaleDensity / sNonCompatDensity);
        final int targetDensityDpi = (int) (160 * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaleDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaleDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }


    public BaseAppActivity() {
        progressDialogManager = DialogManager.getInstance();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtil.wrapContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtil.refreshConfiguration(this);
        if (enableSwipeBack()) {
            swipeBackActivityHelper = new SwipeBackHelper(this);
            swipeBackActivityHelper.onActivityCreate();
        }
        // An init state other than 1 means the app is not ready. HomeActivity restarts through
        // SplashActivity; any other activity opens HomeActivity with the Restart extra set to
        // true. Either way this activity finishes, and an exception from onMyCreate also finishes
        // it after printing the stack trace.
        try {
            if (MainApplication.getInstance().getInitState() != 1) {
                Logger2.warn(TAG, "App status is abnormal!");
                if (getClass() == HomeActivity.class) {
                    restartApp();
                } else {
                    Log.w(TAG, "Tell main page to restart app!");
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("Restart", true);
                    startActivity(intent);
                }
                this.finish();
            } else {
                onMyCreate(savedInstanceState);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }
    }

    /**
     * The helper exists only if enableSwipeBack returned true in onCreate. The override must
     * return the same value both times, or the helper will be null here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (enableSwipeBack()) {
            swipeBackActivityHelper.onPostCreate();
        }
    }

    /**
     * Subclass setup. It runs only when the init state is 1, inside onCreate's try block.
     */
    protected abstract void onMyCreate(@Nullable Bundle savedInstanceState);

    protected void restartApp() {
        Logger2.info(TAG, "Restarting app ...");
        startActivity(new Intent(this, SplashActivity.class));
    }

    /**
     * Subclasses return true to get the swipe-back layer; the default is off.
     */
    public boolean enableSwipeBack() {
        return false;

    }

    /**
     * When the activity's own views have no match for the id, the swipe-back helper's layout is
     * searched.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        if (view == null && swipeBackActivityHelper != null) {
            return (T) swipeBackActivityHelper.findViewById(id);
        } else {
            return view;
        }
    }

    /**
     * Null when swipe-back is disabled.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackActivityHelper == null ? null : swipeBackActivityHelper.getSwipeBackLayout();
    }

    /**
     * Holds text at the default size whatever the system font scale is; for example, a scale of
     * 1.3 is replaced with 1. On API 25 and later the resources come from a configuration context
     * and scaledDensity is set equal to density. Older versions update the existing resources in
     * place.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                Context configurationContext = createConfigurationContext(configuration);
                resources = configurationContext.getResources();
                displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
            } else {
                resources.updateConfiguration(configuration, displayMetrics);
            }
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved locale after a configuration change.
        LocaleUtil.refreshConfiguration(this);
    }
}
