/*
 * Wraps the dialog_two_way_video layout, a LinearLayout root holding cancel, video and voice text
 * views, in one holder object. Both inflate overloads end in bind, so an instance only exists once
 * all three children have been found. The fields are final and set only in the private
 * constructor, so the bound views never change afterwards.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class DialogTwoWayVideoBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView tvCancel;

	@NonNull
	public final TextView tvVideo;

	@NonNull
	public final TextView tvVoice;

	private DialogTwoWayVideoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
			@NonNull TextView tvVideo, @NonNull TextView tvVoice) {
		this.rootView = rootView;
		this.tvCancel = tvCancel;
		this.tvVideo = tvVideo;
		this.tvVoice = tvVoice;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogTwoWayVideoBinding inflate(@NonNull LayoutInflater inflater) {
		// Passing a null parent returns the root detached, and its layout_ attributes are not
		// turned into layout params by any container.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogTwoWayVideoBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attachment is never requested here, so the returned view is always the layout's own
		// root; the parent only supplies layout params. Attaching is done by addView below, so
		// attachToParent true needs a non-null parent.
		View root = inflater.inflate(R.layout.dialog_two_way_video, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogTwoWayVideoBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first missing one is reported by its id.
		int id;
		missingId: {
			id = R.id.tv_cancel;
			TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
			if (tvCancel == null) {
				break missingId;
			}

			id = R.id.tv_video;
			TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
			if (tvVideo == null) {
				break missingId;
			}

			id = R.id.tv_voice;
			TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
			if (tvVoice == null) {
				break missingId;
			}

			// Reached only when all three lookups succeed; the cast throws ClassCastException if
			// the layout's root is not a LinearLayout.
			return new DialogTwoWayVideoBinding((LinearLayout) rootView, tvCancel, tvVideo,
					tvVoice);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
