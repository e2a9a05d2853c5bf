/*
 * A WebView that configures itself when built and coordinates its gestures with MainActivity's
 * home InfiniteViewPager. Every constructor calls setWebViewAttributes, which enables JavaScript
 * and storage, writes a cid cookie, installs the app's clients and registers the JavaScript
 * bridges. onTouchEvent shares the down and move coordinates through fields. Depending on the
 * swipe direction, it toggles the pager's paging and whether the parent may intercept.
 * requestLayout collapses repeated calls into one delayed layout pass, guarded by the
 * requestedLayout flag.
 */
package com.alvinor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import co.ab180.airbridge.Airbridge;

import com.nsmobile.infiniteviewpager.InfiniteViewPager;
import com.alvinor.NsApp;
import com.alvinor.R;
import com.alvinor.WebAppInterface;

import app.shared.ViewIds;
import app.shared.ui.base.AppWebChromeClient;
import app.shared.ui.base.AppWebViewClient;
import app.shared.util.AppLogger;
import app.shared.util.WebConfig;

import java.util.HashMap;

public final class EnLiveWebView
  extends WebView
{
  public static final Companion Companion = new Companion();
  /**
   * Origin of the current gesture, saved on ACTION_DOWN and subtracted from on each ACTION_MOVE.
   */
  public float downX;
  public float downY;
  /**
   * Value passed to the parent's requestDisallowInterceptTouchEvent on ACTION_DOWN; it defaults to
   * false, so the parent may intercept until a horizontal move passes the threshold.
   */
  public boolean disallowIntercept;
  /**
   * Despite the name, these hold the latest ACTION_MOVE position; ACTION_UP does not update them.
   */
  public float upX;
  public float upY;
  /**
   * True while a delayed layout pass is queued; it stops requestLayout from posting a second one.
   */
  public boolean requestedLayout;
  /**
   * Lazily created map from view id to the result of findViewById, filled by
   * _$_findCachedViewById.
   */
  public HashMap _$_findViewCache;
  
  /**
   * Each constructor runs setWebViewAttributes after the super call, so the same settings apply
   * whether the view is created in code or inflated from XML.
   */
  @SuppressLint({"SetJavaScriptEnabled"})
  public EnLiveWebView(Context context)
  {
    super(context);setWebViewAttributes();
  }
  
  @SuppressLint({"SetJavaScriptEnabled"})
  public EnLiveWebView(Context context, AttributeSet attrs)
  {
    super(context, attrs);setWebViewAttributes();
  }
  
  @SuppressLint({"SetJavaScriptEnabled"})
  public EnLiveWebView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);setWebViewAttributes();
  }
  
  private final void setWebViewAttributes()
  {
    WebSettings localWebSettings = getSettings();
    localWebSettings.setJavaScriptEnabled(true);
    localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    localWebSettings.setDomStorageEnabled(true);
    // A fixed text zoom of 100 percent keeps page text from following the system font scale.
    localWebSettings.setTextZoom(100);
    // Cache mode 2 is WebSettings.LOAD_NO_CACHE, so pages are fetched from the network instead of
    // the cache.
    localWebSettings.setCacheMode(2);
    localWebSettings.setAllowFileAccess(true);
    // Overview mode together with a wide viewport shrinks pages laid out wider than the screen so
    // they fit.
    localWebSettings.setLoadWithOverviewMode(true);
    localWebSettings.setUseWideViewPort(true);
    localWebSettings.setBuiltInZoomControls(true);
    localWebSettings.setSupportZoom(true);
    localWebSettings.setDisplayZoomControls(false);
    localWebSettings.setSupportMultipleWindows(true);
    // setMixedContentMode exists only from API 21, so older devices keep their default
    // mixed-content handling.
    if ((Build.VERSION.SDK_INT >= 21))
    {
      localWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    localWebSettings.setAllowFileAccessFromFileURLs(false);
    localWebSettings.setAllowUniversalAccessFromFileURLs(false);
    // Appends the _NS_ANDROID suffix to the user agent the platform reports, keeping the original
    // string as its prefix.
    localWebSettings.setUserAgentString(localWebSettings.getUserAgentString() + "_NS_ANDROID");
    String gaId = NsApp.Companion.getInstance().getGaId();
    String clientId = gaId;
    // A missing GA id falls back to an empty string, so the cookie is still written, as "cid="
    // with no value.
    if (gaId == null) {
      clientId = "";
    }
    // The cid cookie is set for WebConfig's URL before any page loads, and the app's own view and
    // chrome clients replace the default handlers.
    CookieManager.getInstance().setCookie(WebConfig.getConstWebURL(), "cid=" + clientId);setWebViewClient(new AppWebViewClient());setWebChromeClient(new AppWebChromeClient());
    // WebAppInterface is exposed to page scripts under the name sauceflex and receives this view
    // as well as its context.
    Context context = getContext();addJavascriptInterface(new WebAppInterface(context, this), "sauceflex");
    // Only RuntimeException is caught, for example Resources.NotFoundException if the token string
    // is missing, so a failing Airbridge setup prints a stack trace and leaves the view usable.
    try
    {
      String webToken = getContext().getString(R.string.airbridge_web_token);
      Airbridge.setJavascriptInterface(this, webToken);
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Empties the id cache but keeps the map; does nothing if no lookup has happened yet.
   */
  public void _$_clearFindViewByIdCache()
  {
    HashMap cache = _$_findViewCache;
    if (cache != null) {
      cache.clear();
    }
  }
  
  /**
   * Checks the cache first and calls findViewById on a miss; a null result is stored but counts as
   * a miss, so an absent id is searched again on every call.
   */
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
  
  public final boolean isDisallowInterceptTouchEvent()
  {
    return disallowIntercept;
  }
  
  public final float getDownX()
  {
    return downX;
  }
  
  public final float getDownY()
  {
    return downY;
  }
  
  public final float getUpX()
  {
    return upX;
  }
  
  public final float getUpY()
  {
    return upY;
  }
  
  /**
   * Writes the same flag as setDisallowInterceptTouchEvent; the new value takes effect on the next
   * ACTION_DOWN.
   */
  public final void disallowInterceptTouchEvent(boolean paramBoolean)
  {
    disallowIntercept = paramBoolean;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // A null event leaves action null, so no branch runs and only the superclass receives it.
    Integer action;
    if (event != null) {
      action = Integer.valueOf(event.getAction());
    } else {
      action = null;
    }
    // Action 0 is ACTION_DOWN: the parent's interception follows the flag, paging on the home
    // pager is switched off so it cannot take the gesture, and the origin is saved.
    if ((action != null) && (action.intValue() == 0))
    {
      AppLogger.INSTANCE.d(">> onTouchEvent::MotionEvent.ACTION_DOWN");
      getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
      // getMContext can return null, and the pager lookup can fail; in either case the toggle is
      // skipped.
      MainActivity mainActivity = MainActivity.Companion.getMContext();
      if (mainActivity != null)
      {
        InfiniteViewPager pager = (InfiniteViewPager)mainActivity._$_findCachedViewById(ViewIds.pager_home);
        if (pager != null) {
          pager.setPagingEnabled(false);
        }
      }
      downX = event.getX();
      downY = event.getY();
    }
    else if ((action != null) && (action.intValue() == 2))
    {
      // Action 2 is ACTION_MOVE. Example: down at (100,200) and move to (30,210) give deltaX 70
      // and deltaY -10; the horizontal size wins and exceeds 50, so the parent is asked to stop
      // intercepting.
      AppLogger.INSTANCE.d(">> onTouchEvent::MotionEvent.ACTION_MOVE");
      upX = event.getX();
      upY = event.getY();
      float deltaX = downX - upX;
      float deltaY = downY - upY;
      // Horizontal swipes keep the gesture in this view; vertical scrolls let the home pager page again.
      if (Math.abs(deltaX) > Math.abs(deltaY))
      {
        // Horizontal moves of 50 pixels or less change nothing, so the parent keeps the
        // interception state set on down.
        if (Math.abs(deltaX) > 50)
        {
          AppLogger.INSTANCE.d(">> onTouchEvent::MotionEvent.ACTION_MOVE - scrollSwipe()");
          getParent().requestDisallowInterceptTouchEvent(true);
        }
      }
      else if (Math.abs(deltaY) > 10)
      {
        // Equal deltas fall through to this branch. Example: deltaX 5 and deltaY 40 pass the
        // 10-pixel check, while parent interception stays as it was.
        AppLogger.INSTANCE.d(">> onTouchEvent::MotionEvent.ACTION_MOVE - scrollUp&Down()");
        MainActivity mainActivity = MainActivity.Companion.getMContext();
        if (mainActivity != null)
        {
          InfiniteViewPager pager = (InfiniteViewPager)mainActivity._$_findCachedViewById(ViewIds.pager_home);
          if (pager != null) {
            pager.setPagingEnabled(true);
          }
        }
      }
    }
    else if ((action != null) && (action.intValue() == 1))
    {
      // Action 1 is ACTION_UP: paging is restored when the pager is found, and the parent may
      // intercept again, undoing the changes made on down and move.
      AppLogger.INSTANCE.d(">> onTouchEvent::MotionEvent.ACTION_UP");
      MainActivity mainActivity = MainActivity.Companion.getMContext();
      if (mainActivity != null)
      {
        InfiniteViewPager pager = (InfiniteViewPager)mainActivity._$_findCachedViewById(ViewIds.pager_home);
        if (pager != null) {
          pager.setPagingEnabled(true);
        }
      }
      getParent().requestDisallowInterceptTouchEvent(false);
    }
    // The superclass still gets every event, so scrolling, clicks and zoom inside the page keep
    // working; this method only adjusts ancestors.
    return super.onTouchEvent(event);
  }
  
  @Override
  @SuppressLint("WrongCall")
  public void requestLayout()
  {
    // The normal request always goes through; the flag then collapses the follow-ups, so many
    // calls within 500 ms queue one delayed pass.
    super.requestLayout();
    if (requestedLayout != true)
    {
      requestedLayout = true;
      postDelayed(new Runnable()
      {
        public final void run()
        {
          // The flag is cleared first, so a requestLayout made during this pass can queue a new
          // one; the view is then laid out again at its current bounds, and onLayout is called
          // directly.
          AppLogger.INSTANCE.d(">> requestLayout");EnLiveWebView.this.setRequestedLayout(false);EnLiveWebView.this.layout(EnLiveWebView.this.getLeft(), EnLiveWebView.this.getTop(), EnLiveWebView.this.getRight(), EnLiveWebView.this.getBottom());EnLiveWebView.this.onLayout(false, EnLiveWebView.this.getLeft(), EnLiveWebView.this.getTop(), EnLiveWebView.this.getRight(), EnLiveWebView.this.getBottom());
        }
      }, 500L);
    }
  }
  
  public final boolean getRequestedLayout()
  {
    return requestedLayout;
  }
  
  public final void setDownX(float paramFloat)
  {
    downX = paramFloat;
  }
  
  public final void setDownY(float paramFloat)
  {
    downY = paramFloat;
  }
  
  public final void setUpX(float paramFloat)
  {
    upX = paramFloat;
  }
  
  public final void setUpY(float paramFloat)
  {
    upY = paramFloat;
  }
  
  public final void setDisallowInterceptTouchEvent(boolean paramBoolean)
  {
    disallowIntercept = paramBoolean;
  }
  
  public final void setRequestedLayout(boolean paramBoolean)
  {
    requestedLayout = paramBoolean;
  }
  
  public static final class Companion {}
}
