/*
 * Turns a layout resource id and an inflated view into the generated binding object for one of
 * thirteen layouts. A static SparseIntArray maps each R.layout id to a private id from 1 to 13.
 * That private id selects a case in getDataBinder, where the view's tag must equal the expected
 * "layout/<name>_0" string before the binding is built. getLayoutId runs the reverse path, from
 * tag string to resource id, through InnerLayoutIdLookup. convertBrIdToString names binding
 * variable ids through InnerBrLookup, and collectDependencies lists the mappers of three other
 * packages.
 */
package net.jalvinex.wansviewplus;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalvinex.wansviewplus.databinding.ActivityAccountPhoneOneBindingImpl;
import net.jalvinex.wansviewplus.databinding.ActivityAccountPhoneTwoBindingImpl;
import net.jalvinex.wansviewplus.databinding.ActivityCountryCodeBindingImpl;
import net.jalvinex.wansviewplus.databinding.ActivitySigninBindingImpl;
import net.jalvinex.wansviewplus.databinding.ActivitySigninPhoneBindingImpl;
import net.jalvinex.wansviewplus.databinding.DialogGroupMoreBindingImpl;
import net.jalvinex.wansviewplus.databinding.DialogQualityBindingImpl;
import net.jalvinex.wansviewplus.databinding.FragmentExoPlayerBindingImpl;
import net.jalvinex.wansviewplus.databinding.FragmentShareDeviceFirstBindingImpl;
import net.jalvinex.wansviewplus.databinding.FragmentShareDeviceSecondBindingImpl;
import net.jalvinex.wansviewplus.databinding.ItemAddDeviceAjSmallBindingImpl;
import net.jalvinex.wansviewplus.databinding.ItemAddDeviceBigBindingImpl;
import net.jalvinex.wansviewplus.databinding.ItemAddDeviceSmallBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Private ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of these layouts" in getDataBinder. Each value must stay unique and match exactly one
   * case label below.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTPHONEONE = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTPHONETWO = 2;

  private static final int LAYOUT_ACTIVITYCOUNTRYCODE = 3;

  private static final int LAYOUT_ACTIVITYSIGNIN = 4;

  private static final int LAYOUT_ACTIVITYSIGNINPHONE = 5;

  private static final int LAYOUT_DIALOGGROUPMORE = 6;

  private static final int LAYOUT_DIALOGQUALITY = 7;

  private static final int LAYOUT_FRAGMENTEXOPLAYER = 8;

  private static final int LAYOUT_FRAGMENTSHAREDEVICEFIRST = 9;

  private static final int LAYOUT_FRAGMENTSHAREDEVICESECOND = 10;

  private static final int LAYOUT_ITEMADDDEVICEAJSMALL = 11;

  private static final int LAYOUT_ITEMADDDEVICEBIG = 12;

  private static final int LAYOUT_ITEMADDDEVICESMALL = 13;

  /**
   * Filled by the static blocks below with one entry per layout: the key is the R.layout id and
   * the value is the matching LAYOUT_ constant.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Resource ids come from the net.jalvinex.tscloud R class, not from this class's package.
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.activity_account_phone_one, LAYOUT_ACTIVITYACCOUNTPHONEONE);
  }

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.activity_account_phone_two, LAYOUT_ACTIVITYACCOUNTPHONETWO);
  }

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.activity_country_code, LAYOUT_ACTIVITYCOUNTRYCODE);
  }

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.activity_signin, LAYOUT_ACTIVITYSIGNIN);
  }

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.activity_signin_phone, LAYOUT_ACTIVITYSIGNINPHONE);
  }

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.dialog_group_more, LAYOUT_DIALOGGROUPMORE);
  }

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.dialog_quality, LAYOUT_DIALOGQUALITY);
  }

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.fragment_exo_player, LAYOUT_FRAGMENTEXOPLAYER);
  }

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.fragment_share_device_first, LAYOUT_FRAGMENTSHAREDEVICEFIRST);
  }

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.fragment_share_device_second, LAYOUT_FRAGMENTSHAREDEVICESECOND);
  }

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.item_add_device_aj_small, LAYOUT_ITEMADDDEVICEAJSMALL);
  }

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.item_add_device_big, LAYOUT_ITEMADDDEVICEBIG);
  }

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.jalvinex.tscloud.R.layout.item_add_device_small, LAYOUT_ITEMADDDEVICESMALL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId reads back as 0, so the test below sends it straight to the null return
    // instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so a known layout inflated without a tag fails with
      // a RuntimeException rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: a view from activity_signin looks up 4 and lands in LAYOUT_ACTIVITYSIGNIN. With
      // the tag "layout/activity_signin_0" it yields an ActivitySigninBindingImpl, and any other
      // tag throws an IllegalArgumentException that names the tag it received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTPHONEONE: {
          // equals is called on the literal, so a tag that is not a String just fails the match
          // and falls through to the throw.
          if ("layout/activity_account_phone_one_0".equals(tag)) {
            return new ActivityAccountPhoneOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_phone_one is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTPHONETWO: {
          if ("layout/activity_account_phone_two_0".equals(tag)) {
            return new ActivityAccountPhoneTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_phone_two is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOUNTRYCODE: {
          if ("layout/activity_country_code_0".equals(tag)) {
            return new ActivityCountryCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_country_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNIN: {
          if ("layout/activity_signin_0".equals(tag)) {
            return new ActivitySigninBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNINPHONE: {
          if ("layout/activity_signin_phone_0".equals(tag)) {
            return new ActivitySigninPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signin_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGROUPMORE: {
          if ("layout/dialog_group_more_0".equals(tag)) {
            return new DialogGroupMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_group_more is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGQUALITY: {
          if ("layout/dialog_quality_0".equals(tag)) {
            return new DialogQualityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_quality is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXOPLAYER: {
          if ("layout/fragment_exo_player_0".equals(tag)) {
            return new FragmentExoPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exo_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREDEVICEFIRST: {
          if ("layout/fragment_share_device_first_0".equals(tag)) {
            return new FragmentShareDeviceFirstBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_device_first is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREDEVICESECOND: {
          if ("layout/fragment_share_device_second_0".equals(tag)) {
            return new FragmentShareDeviceSecondBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_device_second is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDDEVICEAJSMALL: {
          if ("layout/item_add_device_aj_small_0".equals(tag)) {
            return new ItemAddDeviceAjSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_device_aj_small is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDDEVICEBIG: {
          if ("layout/item_add_device_big_0".equals(tag)) {
            return new ItemAddDeviceBigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_device_big is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDDEVICESMALL: {
          if ("layout/item_add_device_small_0".equals(tag)) {
            return new ItemAddDeviceSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_device_small is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, because every known id
    // either returns a binding or throws inside the switch.
    return null;
  }

  /**
   * Multi-root variant. As written it returns null for every input, after first throwing a
   * RuntimeException when a known layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: a tag such as "layout/dialog_quality_0" gives
   * R.layout.dialog_quality. A null tag, or any tag not in InnerLayoutIdLookup, gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The Integer is unboxed only after the null check, because unboxing a missing entry directly
    // would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup, so 2 gives "viewModel". Any id other than 0, 1 or 2 gives
   * null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers for the data binding base adapters and for the net.jalvinex.base and
   * net.jalvinex.store packages. A fresh list with new mapper instances is built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new net.jalvinex.base.DataBinderMapperImpl());
    result.add(new net.jalvinex.store.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so its table is built only when convertBrIdToString first touches it,
   * through ordinary Java class initialisation.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Ids 1 and 2 name the activity and viewModel variables that bindings such as
      // ActivityAccountPhoneOneBinding declare with @Bindable.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Maps tag strings to R.layout ids for getLayoutId and is built lazily, like InnerBrLookup. Its
   * keys are the same strings the switch in getDataBinder compares tags against, so a new layout
   * needs matching entries here, in the switch and in INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_account_phone_one_0", net.jalvinex.tscloud.R.layout.activity_account_phone_one);
      sKeys.put("layout/activity_account_phone_two_0", net.jalvinex.tscloud.R.layout.activity_account_phone_two);
      sKeys.put("layout/activity_country_code_0", net.jalvinex.tscloud.R.layout.activity_country_code);
      sKeys.put("layout/activity_signin_0", net.jalvinex.tscloud.R.layout.activity_signin);
      sKeys.put("layout/activity_signin_phone_0", net.jalvinex.tscloud.R.layout.activity_signin_phone);
      sKeys.put("layout/dialog_group_more_0", net.jalvinex.tscloud.R.layout.dialog_group_more);
      sKeys.put("layout/dialog_quality_0", net.jalvinex.tscloud.R.layout.dialog_quality);
      sKeys.put("layout/fragment_exo_player_0", net.jalvinex.tscloud.R.layout.fragment_exo_player);
      sKeys.put("layout/fragment_share_device_first_0", net.jalvinex.tscloud.R.layout.fragment_share_device_first);
      sKeys.put("layout/fragment_share_device_second_0", net.jalvinex.tscloud.R.layout.fragment_share_device_second);
      sKeys.put("layout/item_add_device_aj_small_0", net.jalvinex.tscloud.R.layout.item_add_device_aj_small);
      sKeys.put("layout/item_add_device_big_0", net.jalvinex.tscloud.R.layout.item_add_device_big);
      sKeys.put("layout/item_add_device_small_0", net.jalvinex.tscloud.R.layout.item_add_device_small);
    }
  }
}
