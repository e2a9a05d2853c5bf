/*
 * Permission introduction screen. onCreate picks a layout from the display ratio and wires the
 * button. A tap stores Y as the base permission check and calls showNextPermission, which opens
 * the ARS permission screen or goes to the main screen. Pressing back ends the whole process.
 */
package com.alvinor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvinor.R;

import app.shared.ViewIds;
import app.shared.permission.PermissionHelper;
import app.shared.ui.base.BaseActivity;
import app.shared.util.AppLogger;
import app.shared.util.AppPreferences;
import app.shared.util.DisplayUtil;

import java.util.HashMap;

public final class PermissionActivity
  extends BaseActivity
{
  /**
   * Stays 1.0 until onCreate replaces it with the ratio DisplayUtil reports.
   */
  public float displayRatio = 1.0F;
  public HashMap _$_findViewCache;
  
  @Override
  public void _$_clearFindViewByIdCache()
  {
    HashMap cache = _$_findViewCache;
    if (cache != null) {
      cache.clear();
    }
  }
  
  /**
   * Consults the cache first; a stored null counts as a miss, so an absent id is looked up again
   * on each call.
   */
  @Override
  public View _$_findCachedViewById(int id)
  {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    View view = (View)_$_findViewCache.get(id);
    if (view == null)
    {
      view = findViewById(id);
      _$_findViewCache.put(id, view);
    }
    return view;
  }
  
  @Override
  public void onBackPressed()
  {
    // Suppresses the transition, finishes every activity in this task's affinity, then ends the
    // process; the throw runs only if System.exit ever returns.
    overridePendingTransition(0, 0);
    finishAffinity();
    System.exit(0);
    throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    displayRatio = DisplayUtil.INSTANCE.getDisplayRatio(this);
    // Compact layout for low aspect ratios; extra top spacing on very tall screens.
    if (displayRatio <= 1.2D)
    {
      // Example: a ratio of 1.2 selects the compact layout; 1.8 selects the standard layout with
      // the spacers hidden; 2.1 selects the standard layout and also shows all three spacers.
      setContentView(R.layout.activity_permission_320);
    }
    else
    {
      setContentView(R.layout.activity_permission);
      if (displayRatio > 2)
      {
        _$_findCachedViewById(ViewIds.viewQHDPlusTopSpace).setVisibility(0);
        _$_findCachedViewById(ViewIds.viewQHDPlusTopSpace2).setVisibility(0);
        _$_findCachedViewById(ViewIds.viewQHDPlusTopSpace3).setVisibility(0);
      }
    }
    TextView permissionButton = (TextView)_$_findCachedViewById(ViewIds.tvPermissionBtn);
    // If the chosen layout has no tvPermissionBtn, no listener is set and back is the only way off
    // this screen.
    if (permissionButton != null) {
      permissionButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          AppPreferences.INSTANCE.setBasePermissionCheck("Y");PermissionActivity.this.showNextPermission();
        }
      });
    }
  }
  
  public final void showNextPermission()
  {
    AppLogger.INSTANCE.d("nextPermissionInfo");
    // The ARS check is made with true; when it returns false, goMain is called with 0L.
    if (PermissionHelper.INSTANCE.isShowARSPermissionInfo(true)) {
      PermissionHelper.INSTANCE.goARSPermissionActivity(this);
    } else {
      goMain(0L);
    }
  }
}
