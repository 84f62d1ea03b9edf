/*
 * Holds the views of dialog_wifi_switch: cancel and OK buttons, a close image and a title text,
 * all under a NestedScrollView root. The one-argument inflate delegates to the three-argument one,
 * which inflates, optionally attaches, and then calls bind. bind can also be called alone on a
 * tree built elsewhere. Lookups run in the order btn_cancel, btn_ok, iv_close, tv_share_title, and
 * the first absent view stops binding with an exception.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class DialogWifiSwitchBinding implements ViewBinding {
	@NonNull
	private final NestedScrollView rootView;

	@NonNull
	public final AppCompatButton btnCancel;

	@NonNull
	public final AppCompatButton btnOk;

	@NonNull
	public final ImageView ivClose;

	@NonNull
	public final TextView tvShareTitle;

	private DialogWifiSwitchBinding(@NonNull NestedScrollView rootView,
			@NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnOk,
			@NonNull ImageView ivClose, @NonNull TextView tvShareTitle) {
		this.rootView = rootView;
		this.btnCancel = btnCancel;
		this.btnOk = btnOk;
		this.ivClose = ivClose;
		this.tvShareTitle = tvShareTitle;
	}

	@Override
	@NonNull
	public NestedScrollView getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogWifiSwitchBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent, the view is returned detached, and the caller must place it itself.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogWifiSwitchBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_wifi_switch, parent, false);
		if (attachToParent) {
			// parent must be non-null on this path, or addView throws NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogWifiSwitchBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first missing one is reported by its id.
		int id;
		// Example: if btn_cancel is present but btn_ok is not, id is left at R.id.btn_ok and the
		// break skips the constructor. The message then names btn_ok, and iv_close and
		// tv_share_title are never searched.
		missingId: {
			id = R.id.btn_cancel;
			AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
			if (btnCancel == null) {
				break missingId;
			}

			id = R.id.btn_ok;
			AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
			if (btnOk == null) {
				break missingId;
			}

			id = R.id.iv_close;
			ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
			if (ivClose == null) {
				break missingId;
			}

			id = R.id.tv_share_title;
			TextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvShareTitle == null) {
				break missingId;
			}

			// The cast requires a NestedScrollView root; any other root type throws
			// ClassCastException.
			return new DialogWifiSwitchBinding((NestedScrollView) rootView, btnCancel, btnOk, ivClose,
					tvShareTitle);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
