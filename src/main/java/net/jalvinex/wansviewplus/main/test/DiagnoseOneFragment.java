/*
 * Builds its layout in code: a centered vertical column with the diagnosis icon above a start
 * button. Tapping the button marks the host as diagnosing and asks it to show the check page. This
 * happens only when the fragment sits in a DiagnosedActivity.
 */
package net.jalvinex.wansviewplus.main.test;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.jalvinex.tscloud.R;

/** First page of the network diagnosis: a start button that moves the host to the check page. */
public class DiagnoseOneFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.mipmap.ic_diagnosis);
        Button start = new Button(context);
        start.setText(R.string.login_diagnose);
        start.setOnClickListener(v -> {
            // Checked on every tap. instanceof is false for a null activity, so a detached
            // fragment or another host ignores the tap.
            if (getActivity() instanceof DiagnosedActivity) {
                DiagnosedActivity host = (DiagnosedActivity) getActivity();
                // Set before showCheckFragment, so that call already sees diagnosing as true.
                host.diagnosing = true;
                host.showCheckFragment();
            }
        });
        root.addView(icon);
        root.addView(start);
        return root;
    }
}
