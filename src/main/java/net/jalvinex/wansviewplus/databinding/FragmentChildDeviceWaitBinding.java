/*
 * Binds fragment_child_device_wait, a FrameLayout root hosting one ComposeView. inflate produces
 * the tree, and bind checks that cv_compose exists before wrapping both views. Callers reach the
 * Compose host through cvCompose.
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

public final class FragmentChildDeviceWaitBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	/**
	 * Only cv_compose is looked up and exposed; bind succeeds whatever else the layout holds.
	 */
	@NonNull
	public final ComposeView cvCompose;

	private FragmentChildDeviceWaitBinding(@NonNull FrameLayout rootView,
			@NonNull ComposeView cvCompose) {
		this.rootView = rootView;
		this.cvCompose = cvCompose;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentChildDeviceWaitBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentChildDeviceWaitBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attachment stays off so bind always receives the layout's own root rather than the
		// parent.
		View root = inflater.inflate(R.layout.fragment_child_device_wait, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentChildDeviceWaitBinding bind(@NonNull View rootView) {
		// Looks up the required child; if missing, it is reported by its id.
		int id;
		missingId: {
			id = R.id.cv_compose;
			ComposeView cvCompose = ViewBindings.findChildViewById(rootView, id);
			if (cvCompose == null) {
				break missingId;
			}

			// The cast throws ClassCastException if the root is not a FrameLayout.
			return new FragmentChildDeviceWaitBinding((FrameLayout) rootView, cvCompose);
		}
		// id can only hold R.id.cv_compose here, since it is the single id tried.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
