/*
 * Binds the item_ai_timeline_edit layout, whose root is a LinearLayout, to nineteen final view
 * fields: fifteen ImageViews and four TextViews. inflate creates the tree from the layout
 * resource, optionally adds it to a parent, and delegates to bind. bind resolves each id in
 * declaration order and stops at the first miss with a NullPointerException naming it. A returned
 * binding therefore always has every field non-null, and callers read those fields directly
 * instead of searching the tree again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class ItemAiTimelineEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every field below is assigned once in the constructor and never reassigned, so a view
   * reference stays valid for as long as the binding is kept.
   */
  @NonNull
  public final ImageView imageSelected;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final ImageView imageTypeBabyCrying;

  @NonNull
  public final ImageView imageTypeBird;

  @NonNull
  public final ImageView imageTypeFall;

  @NonNull
  public final ImageView imageTypeHuman;

  @NonNull
  public final ImageView imageTypeNoise;

  @NonNull
  public final ImageView imageTypePackage;

  @NonNull
  public final ImageView imageTypePet;

  @NonNull
  public final ImageView imageTypePetEat;

  @NonNull
  public final ImageView imageTypePetJump;

  @NonNull
  public final ImageView imageTypePetSleep;

  @NonNull
  public final ImageView imageTypePetToilet;

  @NonNull
  public final ImageView imageTypeVehicle;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textType;

  @NonNull
  public final TextView textTypeSecondary;

  /**
   * Private and only reached from bind, which checks each argument for null first.
   */
  private ItemAiTimelineEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageSelected, @NonNull ImageView imageStatus,
      @NonNull ImageView imageThumbnail, @NonNull ImageView imageTypeBabyCrying,
      @NonNull ImageView imageTypeBird, @NonNull ImageView imageTypeFall,
      @NonNull ImageView imageTypeHuman, @NonNull ImageView imageTypeNoise,
      @NonNull ImageView imageTypePackage, @NonNull ImageView imageTypePet,
      @NonNull ImageView imageTypePetEat, @NonNull ImageView imageTypePetJump,
      @NonNull ImageView imageTypePetSleep, @NonNull ImageView imageTypePetToilet,
      @NonNull ImageView imageTypeVehicle, @NonNull TextView textDate,
      @NonNull TextView textDuration, @NonNull TextView textType,
      @NonNull TextView textTypeSecondary) {
    this.rootView = rootView;
    this.imageSelected = imageSelected;
    this.imageStatus = imageStatus;
    this.imageThumbnail = imageThumbnail;
    this.imageTypeBabyCrying = imageTypeBabyCrying;
    this.imageTypeBird = imageTypeBird;
    this.imageTypeFall = imageTypeFall;
    this.imageTypeHuman = imageTypeHuman;
    this.imageTypeNoise = imageTypeNoise;
    this.imageTypePackage = imageTypePackage;
    this.imageTypePet = imageTypePet;
    this.imageTypePetEat = imageTypePetEat;
    this.imageTypePetJump = imageTypePetJump;
    this.imageTypePetSleep = imageTypePetSleep;
    this.imageTypePetToilet = imageTypePetToilet;
    this.imageTypeVehicle = imageTypeVehicle;
    this.textDate = textDate;
    this.textDuration = textDuration;
    this.textType = textType;
    this.textTypeSecondary = textTypeSecondary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTimelineEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and stays detached
    // until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiTimelineEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false lets the inflater size the root for that container
    // while still returning the root itself. Attaching is handled separately below.
    View root = inflater.inflate(R.layout.item_ai_timeline_edit, parent, false);
    // Requires a non-null parent when true; addView on null throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiTimelineEditBinding bind(@NonNull View rootView) {
    int id;
    // Steps run in the order selected, status, thumbnail, the twelve type icons, then the four
    // texts. Each one writes id before searching, so a break leaves id at the first view that was
    // not found.
    missingId: {
      id = R.id.image_selected;
      ImageView imageSelected = ViewBindings.findChildViewById(rootView, id);
      if (imageSelected == null) {
        break missingId;
      }

      id = R.id.image_status;
      ImageView imageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      // The twelve type-icon lookups follow, each independent of the others but all required. One
      // missing icon fails the whole bind even if the rest exist.
      id = R.id.image_type_baby_crying;
      ImageView imageTypeBabyCrying = ViewBindings.findChildViewById(rootView, id);
      if (imageTypeBabyCrying == null) {
        break missingId;
      }

      id = R.id.image_type_bird;
      ImageView imageTypeBird = ViewBindings.findChildViewById(rootView, id);
      if (imageTypeBird == null) {
        break missingId;
      }

      id = R.id.image_type_fall;
      ImageView imageTypeFall = ViewBindings.findChildViewById(rootView, id);
      if (imageTypeFall == null) {
        break missingId;
      }

      id = R.id.image_type_human;
      ImageView imageTypeHuman = ViewBindings.findChildViewById(rootView, id);
      if (imageTypeHuman == null) {
        break missingId;
      }

      id = R.id.image_type_noise;
      ImageView imageTypeNoise = ViewBindings.findChildViewById(rootView, id);
      if (imageTypeNoise == null) {
        break missingId;
      }

      id = R.id.image_type_package;
      ImageView imageTypePackage = ViewBindings.findChildViewById(rootView, id);
      if (imageTypePackage == null) {
        break missingId;
      }

      id = R.id.image_type_pet;
      ImageView imageTypePet = ViewBindings.findChildViewById(rootView, id);
      if (imageTypePet == null) {
        break missingId;
      }

      id = R.id.image_type_pet_eat;
      ImageView imageTypePetEat = ViewBindings.findChildViewById(rootView, id);
      if (imageTypePetEat == null) {
        break missingId;
      }

      id = R.id.image_type_pet_jump;
      ImageView imageTypePetJump = ViewBindings.findChildViewById(rootView, id);
      if (imageTypePetJump == null) {
        break missingId;
      }

      id = R.id.image_type_pet_sleep;
      ImageView imageTypePetSleep = ViewBindings.findChildViewById(rootView, id);
      if (imageTypePetSleep == null) {
        break missingId;
      }

      id = R.id.image_type_pet_toilet;
      ImageView imageTypePetToilet = ViewBindings.findChildViewById(rootView, id);
      if (imageTypePetToilet == null) {
        break missingId;
      }

      id = R.id.image_type_vehicle;
      ImageView imageTypeVehicle = ViewBindings.findChildViewById(rootView, id);
      if (imageTypeVehicle == null) {
        break missingId;
      }

      // The TextView lookups come last. If text_date is missing, the fifteen ImageViews already
      // found are discarded and the exception names text_date.
      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_duration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.text_type;
      TextView textType = ViewBindings.findChildViewById(rootView, id);
      if (textType == null) {
        break missingId;
      }

      id = R.id.text_type_secondary;
      TextView textTypeSecondary = ViewBindings.findChildViewById(rootView, id);
      if (textTypeSecondary == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout. The nineteen
      // arguments must follow the constructor's parameter order, because two same-typed views
      // swapped here would compile yet bind the wrong widgets.
      return new ItemAiTimelineEditBinding((LinearLayout) rootView, imageSelected, imageStatus,
          imageThumbnail, imageTypeBabyCrying, imageTypeBird, imageTypeFall, imageTypeHuman,
          imageTypeNoise, imageTypePackage, imageTypePet, imageTypePetEat, imageTypePetJump,
          imageTypePetSleep, imageTypePetToilet, imageTypeVehicle, textDate, textDuration, textType,
          textTypeSecondary);
    }
    // Only reached through a break. getResourceName yields the name in the form package:id/entry,
    // e.g. package:id/text_date for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
