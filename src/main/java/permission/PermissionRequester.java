/*
 * Sends a runtime permission request through a headless fragment and reports which permissions
 * were granted and denied. permissions() collects names; request() stores the callback and calls
 * ask(). ask() adds a RequestFragment for the names still missing, and that fragment launches the
 * system dialog. When the user answers, the fragment removes itself and calls onAnswered().
 * onAnswered() either passes the explainable denials to the rationale callback once or calls
 * finish(). After a rationale, PermissionRationaleScope resumes the request by calling ask() or
 * finish().
 */
package permission;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rationale.PermissionRationaleScope;

/**
 * Runtime permission requests: with(host).permissions(...) then request(...) or onResult(...).
 * Already granted permissions are not asked again. With a rationale callback, permissions denied
 * while the system still allows asking are explained first (see PermissionRationaleScope).
 */
public class PermissionRequester {

    /**
     * RequestCallback gets the granted list then the denied list; ResultCallback takes them the
     * other way round, and onResult swaps them.
     */
    public interface RequestCallback {
        void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }

    public interface ResultCallback {
        void onResult(boolean allGranted, List<String> deniedList, List<String> grantedList);
    }

    public interface RationaleCallback {
        void onRationale(PermissionRationaleScope scope, List<String> deniedList);
    }

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;
    /**
     * Names add up across the builder calls and duplicates are kept, so a name given twice appears
     * twice in the reported lists.
     */
    private final List<String> permissions = new ArrayList<>();
    private RationaleCallback rationale;
    private RequestCallback callback;
    /**
     * Set once the rationale has been shown, so a second denial ends the request instead of
     * showing the rationale again.
     */
    private boolean rationaleShown;

    protected PermissionRequester(FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    public static PermissionRequester with(Fragment fragment) {
        // The child fragment manager places the request fragment under the calling fragment.
        return new PermissionRequester(fragment.requireActivity(), fragment.getChildFragmentManager());
    }

    public static PermissionRequester with(Context context) {
        // Unwraps ContextWrapper layers until it reaches a FragmentActivity. A context with no
        // FragmentActivity inside fails at the cast below.
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        FragmentActivity a = (FragmentActivity) context;
        return new PermissionRequester(a, a.getSupportFragmentManager());
    }

    public static PermissionRequester init(Fragment fragment) { return with(fragment); }
    public static PermissionRequester init(Context context) { return with(context); }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String permission) { return isGranted(context, permission); }

    public PermissionRequester permissions(List<String> list) { permissions.addAll(list); return this; }
    public PermissionRequester permissions(String... list) { return permissions(Arrays.asList(list)); }
    public PermissionRequester permission(String permission) { permissions.add(permission); return this; }
    public PermissionRequester rationale(RationaleCallback rationale) { this.rationale = rationale; return this; }

    public void onResult(ResultCallback result) {
        request((all, granted, denied) -> result.onResult(all, denied, granted));
    }

    public void request(RequestCallback callback) {
        this.callback = callback;
        ask(permissions);
    }

    /** Asks for those of the given permissions that are not granted yet. */
    public void ask(List<String> list) {
        List<String> missing = new ArrayList<>();
        for (String p : list) if (!isGranted(activity, p)) missing.add(p);
        // When nothing is missing, no fragment is added and the result is reported at once. With
        // no permissions collected, allGranted is true and both lists are empty.
        if (missing.isEmpty()) {
            finish();
            return;
        }
        RequestFragment f = new RequestFragment();
        f.requester = this;
        // These fields are set before the fragment is added, so onCreate can read them.
        f.pending = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        fragmentManager.beginTransaction().add(f, "permission_request").commitAllowingStateLoss();
    }

    /** Reports the current state of every requested permission. */
    public void finish() {
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        // This goes over the whole collected list, not just the names that were asked, so
        // permissions granted earlier appear in the granted list.
        for (String p : permissions) (isGranted(activity, p) ? granted : denied).add(p);
        if (callback != null) callback.onResult(denied.isEmpty(), granted, denied);
    }

    void onAnswered() {
        List<String> explain = new ArrayList<>();
        for (String p : permissions) {
            // Only denied permissions the system would still explain qualify. A permission denied
            // for good has no rationale and goes straight to finish.
            if (!isGranted(activity, p) && activity.shouldShowRequestPermissionRationale(p)) explain.add(p);
        }
        // Say the camera is denied once and a rationale is still allowed: the rationale callback
        // runs. If the camera is denied again, rationaleShown is true, so finish reports it as
        // denied.
        if (rationale != null && !rationaleShown && !explain.isEmpty()) {
            rationaleShown = true;
            rationale.onRationale(new PermissionRationaleScope(this, activity), explain);
        } else {
            finish();
        }
    }

    /** Headless fragment that runs one system permission request. */
    public static class RequestFragment extends Fragment {
        PermissionRequester requester;
        String[] pending;
        /**
         * The launcher is registered in the field initialiser, before the fragment is created,
         * because the Activity Result API needs registration before the fragment starts.
         */
        private final ActivityResultLauncher<String[]> launcher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates has null fields, since they are not saved in a
            // Bundle. It removes itself without asking anything.
            if (requester == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                launcher.launch(pending);
            }
        }

        private void onResult(Map<String, Boolean> result) {
            // The fragment is removed before the result is reported, so a repeat ask adds a new
            // fragment.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requester != null) requester.onAnswered();
        }
    }
}
