/*
 * Resolves Android data binding requests for this package's layouts: an R.layout id plus an
 * inflated root view is turned into the matching generated binding class, and a root view tag is
 * turned back into an R.layout id. Two static tables drive it. INTERNAL_LAYOUT_ID_LOOKUP maps
 * resource ids to dense local ids 1 to 24 for the switch in getDataBinder. InnerLayoutIdLookup
 * maps tag strings to resource ids for getLayoutId, while InnerBrLookup names the binding variable
 * ids. Unknown layouts yield null or 0 rather than an error.
 */
package com.alvinor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alvinor.databinding.ActivityMainBindingImpl;
import com.alvinor.databinding.ActivityPipPlayBindingImpl;
import com.alvinor.databinding.ActivitySplashBindingImpl;
import com.alvinor.databinding.ActivitySupportBindingImpl;
import com.alvinor.databinding.DialogLoadingBindingImpl;
import com.alvinor.databinding.DialogNormalBindingImpl;
import com.alvinor.databinding.DialogPermissionListBindingImpl;
import com.alvinor.databinding.DialogPermissionListItemBindingImpl;
import com.alvinor.databinding.DropListItemBindingImpl;
import com.alvinor.databinding.DropListWrapBindingImpl;
import com.alvinor.databinding.FragmentMainBindingImpl;
import com.alvinor.databinding.FragmentMediaPickBindingImpl;
import com.alvinor.databinding.FragmentMediaViewBindingImpl;
import com.alvinor.databinding.FragmentPushListBindingImpl;
import com.alvinor.databinding.LayoutMediaViewSlideArrowBindingImpl;
import com.alvinor.databinding.LayoutNetDisconBindingImpl;
import com.alvinor.databinding.ListitemMediaPickBindingImpl;
import com.alvinor.databinding.ListitemMediaSelBindingImpl;
import com.alvinor.databinding.ListitemMediaViewBindingImpl;
import com.alvinor.databinding.ListitemNoDataBindingImpl;
import com.alvinor.databinding.ListitemPushBindingImpl;
import com.alvinor.databinding.PopUpTitleBindingImpl;
import com.alvinor.databinding.ToolbarMediaBindingImpl;
import com.alvinor.databinding.ToolbarSubBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout handled here needs matching entries kept in step: a LAYOUT_ constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a tag entry in InnerLayoutIdLookup, and a case in the single-view
 * getDataBinder switch.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must stay
   * free to mean the layout is not handled here; the values 1 to 24 are consecutive and each is
   * used by exactly one case below.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYPIPPLAY = 2;

  private static final int LAYOUT_ACTIVITYSPLASH = 3;

  private static final int LAYOUT_ACTIVITYSUPPORT = 4;

  private static final int LAYOUT_DIALOGLOADING = 5;

  private static final int LAYOUT_DIALOGNORMAL = 6;

  private static final int LAYOUT_DIALOGPERMISSIONLIST = 7;

  private static final int LAYOUT_DIALOGPERMISSIONLISTITEM = 8;

  private static final int LAYOUT_DIALOGWINDOWOPEN = 9;

  private static final int LAYOUT_DROPLISTITEM = 10;

  private static final int LAYOUT_DROPLISTWRAP = 11;

  private static final int LAYOUT_FRAGMENTMAIN = 12;

  private static final int LAYOUT_FRAGMENTMEDIAPICK = 13;

  private static final int LAYOUT_FRAGMENTMEDIAVIEW = 14;

  private static final int LAYOUT_FRAGMENTPUSHLIST = 15;

  private static final int LAYOUT_LAYOUTMEDIAVIEWSLIDEARROW = 16;

  private static final int LAYOUT_LAYOUTNETDISCON = 17;

  private static final int LAYOUT_LISTITEMMEDIAPICK = 18;

  private static final int LAYOUT_LISTITEMMEDIASEL = 19;

  private static final int LAYOUT_LISTITEMMEDIAVIEW = 20;

  private static final int LAYOUT_LISTITEMNODATA = 21;

  private static final int LAYOUT_LISTITEMPUSH = 22;

  private static final int LAYOUT_TOOLBARMEDIA = 23;

  /**
   * Highest local id; another layout would take 25, and the capacity hints of 24 below are only
   * starting sizes that the collections grow past.
   */
  private static final int LAYOUT_TOOLBARSUB = 24;

  /**
   * Maps an R.layout resource id to its local id; the initial capacity of 24 matches the number of
   * entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Filled once at class load; each layout name appears once, so no later put overwrites an
    // earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pip_play, LAYOUT_ACTIVITYPIPPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_support, LAYOUT_ACTIVITYSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_normal, LAYOUT_DIALOGNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_list, LAYOUT_DIALOGPERMISSIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_list_item, LAYOUT_DIALOGPERMISSIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_window_open, LAYOUT_DIALOGWINDOWOPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drop_list_item, LAYOUT_DROPLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drop_list_wrap, LAYOUT_DROPLISTWRAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media_pick, LAYOUT_FRAGMENTMEDIAPICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media_view, LAYOUT_FRAGMENTMEDIAVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_push_list, LAYOUT_FRAGMENTPUSHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_media_view_slide_arrow, LAYOUT_LAYOUTMEDIAVIEWSLIDEARROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_net_discon, LAYOUT_LAYOUTNETDISCON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_media_pick, LAYOUT_LISTITEMMEDIAPICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_media_sel, LAYOUT_LISTITEMMEDIASEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_media_view, LAYOUT_LISTITEMMEDIAVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_no_data, LAYOUT_LISTITEMNODATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.listitem_push, LAYOUT_LISTITEMPUSH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_media, LAYOUT_TOOLBARMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_sub, LAYOUT_TOOLBARSUB);
  }

  /**
   * Builds the binding for a single root view. Example: layoutId R.layout.toolbar_sub looks up
   * local id 24, the view's tag must equal layout/toolbar_sub_0, and a ToolbarSubBindingImpl is
   * returned; a resource id not in the table gives 0 and the method returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Returns 0 for any resource id this mapper does not know, which skips straight to the final
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of layouts not in the table are
      // never rejected for lacking a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, the one InnerLayoutIdLookup lists for the same
      // layout; any other non-null tag throws IllegalArgumentException naming the layout and the
      // received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPIPPLAY: {
          if ("layout/activity_pip_play_0".equals(tag)) {
            return new ActivityPipPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pip_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUPPORT: {
          if ("layout/activity_support_0".equals(tag)) {
            return new ActivitySupportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_support is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNORMAL: {
          if ("layout/dialog_normal_0".equals(tag)) {
            return new DialogNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONLIST: {
          if ("layout/dialog_permission_list_0".equals(tag)) {
            return new DialogPermissionListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONLISTITEM: {
          if ("layout/dialog_permission_list_item_0".equals(tag)) {
            return new DialogPermissionListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWINDOWOPEN: {
          if ("layout/dialog_window_open_0".equals(tag)) {
            return new PopUpTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_window_open is invalid. Received: " + tag);
        }
        case  LAYOUT_DROPLISTITEM: {
          if ("layout/drop_list_item_0".equals(tag)) {
            return new DropListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drop_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DROPLISTWRAP: {
          if ("layout/drop_list_wrap_0".equals(tag)) {
            return new DropListWrapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drop_list_wrap is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEDIAPICK: {
          if ("layout/fragment_media_pick_0".equals(tag)) {
            return new FragmentMediaPickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_media_pick is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEDIAVIEW: {
          if ("layout/fragment_media_view_0".equals(tag)) {
            return new FragmentMediaViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_media_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPUSHLIST: {
          if ("layout/fragment_push_list_0".equals(tag)) {
            return new FragmentPushListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_push_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMEDIAVIEWSLIDEARROW: {
          if ("layout/layout_media_view_slide_arrow_0".equals(tag)) {
            return new LayoutMediaViewSlideArrowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_media_view_slide_arrow is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNETDISCON: {
          if ("layout/layout_net_discon_0".equals(tag)) {
            return new LayoutNetDisconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_net_discon is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMEDIAPICK: {
          if ("layout/listitem_media_pick_0".equals(tag)) {
            return new ListitemMediaPickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_media_pick is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMEDIASEL: {
          if ("layout/listitem_media_sel_0".equals(tag)) {
            return new ListitemMediaSelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_media_sel is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMEDIAVIEW: {
          if ("layout/listitem_media_view_0".equals(tag)) {
            return new ListitemMediaViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_media_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNODATA: {
          if ("layout/listitem_no_data_0".equals(tag)) {
            return new ListitemNoDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_no_data is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPUSH: {
          if ("layout/listitem_push_0".equals(tag)) {
            return new ListitemPushBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_push is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARMEDIA: {
          if ("layout/toolbar_media_0".equals(tag)) {
            return new ToolbarMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_media is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARSUB: {
          if ("layout/toolbar_sub_0".equals(tag)) {
            return new ToolbarSubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_sub is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every case in the
    // switch either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array returns null; for a known layout it still requires a
   * tag on the first view and throws when it is absent, and in all other cases it returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-to-local lookup as the single-view method; 0 means unknown and skips the tag
    // check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse direction: turns a root tag such as layout/listitem_push_0 into
   * R.layout.listitem_push, or 0 when the tag is null or not one of the 24 listed.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Held as Integer so a missing key comes back as null instead of failing on auto-unboxing; the
    // ternary then maps that null to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the variable name for a binding variable id, for example 3 becomes itemVm; an id not in
   * InnerBrLookup returns null because SparseArray.get does so for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list holding a fresh instance of the base adapters mapper from the
   * data binding library; its capacity of 1 matches the single add.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because that class has the same simple name as this one, so an import would
    // clash.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable ids 0 to 4 with their names; 0 maps to _all, the data binding library's id
   * for a change to every property at once.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 5 matches the five entries; as a static nested class it is initialised only when
     * convertBrIdToString first reads it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "dialog");
      sKeys.put(3, "itemVm");
      sKeys.put(4, "norDialogVm");
    }
  }

  /**
   * Tag-to-resource table for getLayoutId; each tag is layout/ plus the layout name plus _0, the
   * same strings the getDataBinder switch compares against, so both must change together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 24 matches the entry count; the class is initialised only on the first getLayoutId
     * call with a non-null tag, since a null tag returns before this table is touched.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_pip_play_0", R.layout.activity_pip_play);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_support_0", R.layout.activity_support);
      sKeys.put("layout/dialog_loading_0", R.layout.dialog_loading);
      sKeys.put("layout/dialog_normal_0", R.layout.dialog_normal);
      sKeys.put("layout/dialog_permission_list_0", R.layout.dialog_permission_list);
      sKeys.put("layout/dialog_permission_list_item_0", R.layout.dialog_permission_list_item);
      sKeys.put("layout/dialog_window_open_0", R.layout.dialog_window_open);
      sKeys.put("layout/drop_list_item_0", R.layout.drop_list_item);
      sKeys.put("layout/drop_list_wrap_0", R.layout.drop_list_wrap);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_media_pick_0", R.layout.fragment_media_pick);
      sKeys.put("layout/fragment_media_view_0", R.layout.fragment_media_view);
      sKeys.put("layout/fragment_push_list_0", R.layout.fragment_push_list);
      sKeys.put("layout/layout_media_view_slide_arrow_0", R.layout.layout_media_view_slide_arrow);
      sKeys.put("layout/layout_net_discon_0", R.layout.layout_net_discon);
      sKeys.put("layout/listitem_media_pick_0", R.layout.listitem_media_pick);
      sKeys.put("layout/listitem_media_sel_0", R.layout.listitem_media_sel);
      sKeys.put("layout/listitem_media_view_0", R.layout.listitem_media_view);
      sKeys.put("layout/listitem_no_data_0", R.layout.listitem_no_data);
      sKeys.put("layout/listitem_push_0", R.layout.listitem_push);
      sKeys.put("layout/toolbar_media_0", R.layout.toolbar_media);
      sKeys.put("layout/toolbar_sub_0", R.layout.toolbar_sub);
    }
  }
}
