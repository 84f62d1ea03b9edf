/*
 * Binds fragment_device_chime: a LinearLayout root containing a ConstraintLayout, a device image,
 * a flash button and three text views for title, context and no-flash text. The two inflate
 * overloads converge on bind. bind checks six ids in order and throws, naming the first one
 * absent. An instance carries the root plus all six views, fixed at construction.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class FragmentDeviceChimeBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final AppCompatButton btnFlash;

	/**
	 * Exposed as a ConstraintLayout, so if content_camera sits on another view type, bind fails
	 * with ClassCastException rather than the missing-view error.
	 */
	@NonNull
	public final ConstraintLayout contentCamera;

	@NonNull
	public final ImageView ivDeviceImage;

	@NonNull
	public final TextView tvContext;

	@NonNull
	public final TextView tvNoFlash;

	@NonNull
	public final TextView tvTitle;

	private FragmentDeviceChimeBinding(@NonNull LinearLayout rootView,
			@NonNull AppCompatButton btnFlash, @NonNull ConstraintLayout contentCamera,
			@NonNull ImageView ivDeviceImage, @NonNull TextView tvContext,
			@NonNull TextView tvNoFlash, @NonNull TextView tvTitle) {
		this.rootView = rootView;
		this.btnFlash = btnFlash;
		this.contentCamera = contentCamera;
		this.ivDeviceImage = ivDeviceImage;
		this.tvContext = tvContext;
		this.tvNoFlash = tvNoFlash;
		this.tvTitle = tvTitle;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentDeviceChimeBinding inflate(@NonNull LayoutInflater inflater) {
		// Null parent means no container resolves the root's layout_ attributes.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentDeviceChimeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates unattached so the root, not the parent, is what gets bound. The later addView
		// requires a non-null parent whenever attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_device_chime, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentDeviceChimeBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first missing one is reported by its id.
		int id;
		// Example: btn_flash and content_camera are found but iv_device_image is missing. The
		// break leaves id = R.id.iv_device_image, and the exception text ends with that view's
		// resource name.
		missingId: {
			id = R.id.btn_flash;
			AppCompatButton btnFlash = ViewBindings.findChildViewById(rootView, id);
			if (btnFlash == null) {
				break missingId;
			}

			id = R.id.content_camera;
			ConstraintLayout contentCamera = ViewBindings.findChildViewById(rootView, id);
			if (contentCamera == null) {
				break missingId;
			}

			id = R.id.iv_device_image;
			ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
			if (ivDeviceImage == null) {
				break missingId;
			}

			id = R.id.tv_context;
			TextView tvContext = ViewBindings.findChildViewById(rootView, id);
			if (tvContext == null) {
				break missingId;
			}

			id = R.id.tv_no_flash;
			TextView tvNoFlash = ViewBindings.findChildViewById(rootView, id);
			if (tvNoFlash == null) {
				break missingId;
			}

			id = R.id.tv_title;
			TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvTitle == null) {
				break missingId;
			}

			// Reached only after all six lookups succeed; the cast requires a LinearLayout root.
			return new FragmentDeviceChimeBinding((LinearLayout) rootView, btnFlash, contentCamera,
					ivDeviceImage, tvContext, tvNoFlash, tvTitle);
		}
		// Resolving the name happens only on failure, so successful binds never touch Resources
		// for names.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
