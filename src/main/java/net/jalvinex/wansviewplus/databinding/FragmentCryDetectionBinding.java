/*
 * Binds fragment_cry_detection: a LinearLayout root with a sound switch item, a tips text, a
 * RecyclerView list, a divider view, and an add row made of a LinearLayout, an image and a text.
 * inflate feeds the inflated root to bind, which looks up all seven children in alphabetical id
 * order and stops at the first missing one. An instance therefore exists only when every field is
 * non-null. Because the fields are final, references cannot be swapped after binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem;

public final class FragmentCryDetectionBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView ivAdd;

	@NonNull
	public final LinearLayout llAdd;

	@NonNull
	public final RecyclerView rvList;

	/**
	 * Typed as plain View, so any view class with the space_line id satisfies the lookup.
	 */
	@NonNull
	public final View spaceLine;

	/**
	 * Of the seven lookups, the one for svi_sound uses the custom SwitchViewItem type; a view of
	 * another class under that id fails the assignment with ClassCastException.
	 */
	@NonNull
	public final SwitchViewItem sviSound;

	@NonNull
	public final TextView tvAdd;

	@NonNull
	public final TextView tvSoothingTips;

	private FragmentCryDetectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdd,
			@NonNull LinearLayout llAdd, @NonNull RecyclerView rvList, @NonNull View spaceLine,
			@NonNull SwitchViewItem sviSound, @NonNull TextView tvAdd,
			@NonNull TextView tvSoothingTips) {
		this.rootView = rootView;
		this.ivAdd = ivAdd;
		this.llAdd = llAdd;
		this.rvList = rvList;
		this.spaceLine = spaceLine;
		this.sviSound = sviSound;
		this.tvAdd = tvAdd;
		this.tvSoothingTips = tvSoothingTips;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentCryDetectionBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentCryDetectionBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// A given parent only shapes layout params here, because inflation itself never attaches.
		View root = inflater.inflate(R.layout.fragment_cry_detection, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentCryDetectionBinding bind(@NonNull View rootView) {
		// Looks up each required child; the first missing one is reported by its id.
		int id;
		// Example: if iv_add through space_line are found but svi_sound is missing, id stays at
		// R.id.svi_sound. The last two ids are then never searched.
		missingId: {
			id = R.id.iv_add;
			ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
			if (ivAdd == null) {
				break missingId;
			}

			id = R.id.ll_add;
			LinearLayout llAdd = ViewBindings.findChildViewById(rootView, id);
			if (llAdd == null) {
				break missingId;
			}

			id = R.id.rv_list;
			RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
			if (rvList == null) {
				break missingId;
			}

			id = R.id.space_line;
			View spaceLine = ViewBindings.findChildViewById(rootView, id);
			if (spaceLine == null) {
				break missingId;
			}

			id = R.id.svi_sound;
			SwitchViewItem sviSound = ViewBindings.findChildViewById(rootView, id);
			if (sviSound == null) {
				break missingId;
			}

			id = R.id.tv_add;
			TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
			if (tvAdd == null) {
				break missingId;
			}

			id = R.id.tv_soothing_tips;
			TextView tvSoothingTips = ViewBindings.findChildViewById(rootView, id);
			if (tvSoothingTips == null) {
				break missingId;
			}

			// Only reached when all seven lookups return non-null; the cast needs a LinearLayout
			// root.
			return new FragmentCryDetectionBinding((LinearLayout) rootView, ivAdd, llAdd, rvList,
					spaceLine, sviSound, tvAdd, tvSoothingTips);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
