/*
 * Binds dialog_wifi_replace, whose root is a NestedScrollView containing an OK button and a title
 * text view. Inflating routes through bind, which finds btn_ok first and then tv_share_title. It
 * throws on the first one missing, so a returned instance always holds both references.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class DialogWifiReplaceBinding implements ViewBinding {
	/**
	 * Kept typed as NestedScrollView so getRoot gives callers the scroll container without a cast.
	 */
	@NonNull
	private final NestedScrollView rootView;

	@NonNull
	public final AppCompatButton btnOk;

	@NonNull
	public final TextView tvShareTitle;

	private DialogWifiReplaceBinding(@NonNull NestedScrollView rootView,
			@NonNull AppCompatButton btnOk, @NonNull TextView tvShareTitle) {
		this.rootView = rootView;
		this.btnOk = btnOk;
		this.tvShareTitle = tvShareTitle;
	}

	@Override
	@NonNull
	public NestedScrollView getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogWifiReplaceBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogWifiReplaceBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToParent is not forwarded to the inflater. The view is added to parent by hand
		// only after inflation, and bind runs in both cases.
		View root = inflater.inflate(R.layout.dialog_wifi_replace, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogWifiReplaceBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first missing one is reported by its id.
		int id;
		missingId: {
			id = R.id.btn_ok;
			AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
			if (btnOk == null) {
				break missingId;
			}

			id = R.id.tv_share_title;
			TextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvShareTitle == null) {
				break missingId;
			}

			return new DialogWifiReplaceBinding((NestedScrollView) rootView, btnOk, tvShareTitle);
		}
		// getResourceName turns the numeric id into its full package:type/entry name for the
		// exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
