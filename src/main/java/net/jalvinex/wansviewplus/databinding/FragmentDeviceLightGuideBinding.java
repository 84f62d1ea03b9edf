/*
 * Binds fragment_device_light_guide, whose FrameLayout root holds a single ComposeView,
 * rootScreen. inflate creates the tree, and bind requires root_screen to be present before
 * wrapping both views.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class FragmentDeviceLightGuideBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	/**
	 * rootScreen is a child of the FrameLayout; getRoot returns the FrameLayout itself, not this
	 * view.
	 */
	@NonNull
	public final ComposeView rootScreen;

	private FragmentDeviceLightGuideBinding(@NonNull FrameLayout rootView,
			@NonNull ComposeView rootScreen) {
		this.rootView = rootView;
		this.rootScreen = rootScreen;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentDeviceLightGuideBinding inflate(@NonNull LayoutInflater inflater) {
		// Delegates with a null parent, so the returned root is detached and the caller must add
		// it.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentDeviceLightGuideBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attachment is never requested here, so bind always gets the layout's FrameLayout, and
		// addView handles attaching.
		View root = inflater.inflate(R.layout.fragment_device_light_guide, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentDeviceLightGuideBinding bind(@NonNull View rootView) {
		// Looks up the required child; if missing, it is reported by its id.
		int id;
		missingId: {
			id = R.id.root_screen;
			ComposeView rootScreen = ViewBindings.findChildViewById(rootView, id);
			if (rootScreen == null) {
				break missingId;
			}

			// A root that is not a FrameLayout throws ClassCastException here.
			return new FragmentDeviceLightGuideBinding((FrameLayout) rootView, rootScreen);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
