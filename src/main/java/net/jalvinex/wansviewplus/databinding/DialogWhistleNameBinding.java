/*
 * Binds dialog_whistle_name: a LinearLayout root holding an OK button, a close image and a
 * MaterialEditText for the name. inflate builds the tree and passes it to bind, which looks up the
 * three children in the order btn_ok, iv_close, met_name. The holder is built only when all three
 * are found, and callers then reach the views through the public final fields.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public final class DialogWhistleNameBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final AppCompatButton btnOk;

	@NonNull
	public final ImageView ivClose;

	@NonNull
	public final MaterialEditText metName;

	private DialogWhistleNameBinding(@NonNull LinearLayout rootView,
			@NonNull AppCompatButton btnOk, @NonNull ImageView ivClose,
			@NonNull MaterialEditText metName) {
		this.rootView = rootView;
		this.btnOk = btnOk;
		this.ivClose = ivClose;
		this.metName = metName;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogWhistleNameBinding inflate(@NonNull LayoutInflater inflater) {
		// Null parent and no attach: the root comes back standalone, so its layout_ attributes are
		// not resolved against any container.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogWhistleNameBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_whistle_name, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogWhistleNameBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first missing one is reported by its id.
		int id;
		missingId: {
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

			id = R.id.met_name;
			MaterialEditText metName = ViewBindings.findChildViewById(rootView, id);
			if (metName == null) {
				break missingId;
			}

			// Only reached when every lookup is non-null; a root that is not a LinearLayout fails
			// here with ClassCastException.
			return new DialogWhistleNameBinding((LinearLayout) rootView, btnOk, ivClose, metName);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
