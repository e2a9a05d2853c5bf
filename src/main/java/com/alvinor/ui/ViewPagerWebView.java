/*
 * A WebView for pages shown inside the home InfiniteViewPager of MainActivity, arbitrating
 * horizontal swipes between the page and the pager. All three constructors apply the same setup:
 * renderer priority, cleared history and cache, cookie policy, JavaScript and zoom settings, a
 * user-agent suffix, a "cid" cookie, the base clients, and the NSHub, sauceflex and Airbridge
 * script bridges. A touch down disables pager paging and records the finger's Y. onOverScrolled
 * re-enables paging, so the pager can take a swipe once the page reaches its edge. Move events are
 * compared with the recorded Y and reported to the ScrollListener as up or down. Scroll position
 * changes are forwarded to the optional ScrollChangedCallback.
 */
package com.alvinor.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.hub.ViewIds;
import app.hub.ui.base.BaseWebChromeClient;
import app.hub.ui.base.BaseWebViewClient;
import app.hub.util.Constants;

import co.ab180.airbridge.Airbridge;

import com.nsmobile.infiniteviewpager.InfiniteViewPager;
import com.alvinor.NsApp;
import com.alvinor.R;
import com.alvinor.WebAppInterface;
import com.alvinor.ui.base_ui.BaseWebView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ViewPagerWebView extends WebView {

    /**
     * Only stored and returned through getProgressBar and setProgress; nothing in this class
     * updates it.
     */
    public ProgressBar progressBar;
    public ScrollChangedCallback scrollChangedCallback;
    /**
     * Y of the most recent ACTION_DOWN. Move events do not update it, so direction is measured
     * from the press point.
     */
    public float lastTouchY;

    /**
     * Receives the scrollUp and scrollDown calls from onTouchEvent; may be null, in which case
     * moves are not reported.
     */
    public BaseWebView.ScrollListener listener;
    public HashMap cachedViews;

    public ViewPagerWebView(Context context) {
        super(context);
        // The renderer priority API exists only from API 26. Passing true lets the system lower
        // the priority while the view is not visible.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true);
        }
        clearHistory();
        // True also deletes the disk cache, so each new instance starts without cached resources.
        clearCache(true);



        WebSettings settings = getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "settings");
        // setAcceptThirdPartyCookies only exists from API 21, so the whole cookie policy block is
        // skipped on older devices.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(this, true);
                cookieManager.setAcceptFileSchemeCookies(true);
            }
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // Fixed at 100 so the system font-size setting does not rescale page text.
        settings.setTextZoom(100);
        // Every load goes to the network; combined with clearCache above, nothing is reused
        // between instances.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true );

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false); // 확대/축소 버튼 숨김.
        // With automatic window opening enabled above, window.open calls are routed to the chrome
        // client as new-window requests instead of loading in place.
        settings.setSupportMultipleWindows(true);

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // File access itself stays on, but scripts in file: pages cannot read other files or other
        // origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        String ua = settings.getUserAgentString();
        // The suffix is appended directly to the existing agent, so an agent "X" becomes
        // "X_NS_ANDROID", which pages can detect.
        settings.setUserAgentString(ua + "_NS_ANDROID");
        String gaId = NsApp.Companion.getInstance().getGaId();
        String token;
        // A null ID becomes an empty token, so the cookie is sent as "cid=" rather than
        // "cid=null".
        if (gaId == null) {
            token = "";
        } else {
            token = gaId;
        }
        // The cookie is bound to the base web URL from Constants, so only pages under that URL
        // receive it.
        CookieManager.getInstance().setCookie(Constants.getConstWebURL(), "cid=" + token);

        setWebViewClient(new BaseWebViewClient());
        setWebChromeClient(new BaseWebChromeClient());
        Context context1 = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context1, "context");
        // A single interface object is exposed under two script names, so calls through NSHub and
        // sauceflex reach the same instance and share its state.
        WebAppInterface webAppInterface = new WebAppInterface(context1, this);
        this.addJavascriptInterface(webAppInterface, "NSHub");          // Add  webapp interface
        this.addJavascriptInterface(webAppInterface, "sauceflex");

        // A RuntimeException, such as a missing string resource, is printed and ignored; the rest
        // of the setup is already done, so the view stays usable without the Airbridge bridge.
        try {
            String airbridgeAppToken = getContext().getString(R.string.airbridge_web_token);
            Intrinsics.checkExpressionValueIsNotNull(airbridgeAppToken, "context.getString(R.string.airbridge_web_token)");
            Airbridge.setJavascriptInterface(this, airbridgeAppToken);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if the view is able to scroll horizontally in direction {@code direction}.
     * Use a negative value to check scrolling left and positive to check scrolling right.
     *
     * @param direction Negative to check scrolling left, positive to check scrolling right.
     * @return True if the view is able to scroll in the horizontal direction.
     */
    public final boolean canScrollHor(int direction) {
        int offset = this.computeHorizontalScrollOffset();
        // For a content range of 1000 and a visible extent of 400, the range is 600. At offset 0,
        // left returns false and right returns true. At offset 599, right returns false because
        // the offset must stay below 599.
        int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        // A zero range means the content fits the view, so neither direction can scroll.
        if (range == 0) {
            return false;
        }
        return direction < 0 ? offset > 0 : offset < range - 1;
    }

    /**
     * Constructor used for layout inflation. It applies exactly the same setup as the one-argument
     * constructor, so setting changes must be made in all three.
     */
    public ViewPagerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true);
        }
        clearHistory();
        clearCache(true);
        WebSettings settings = getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "settings");
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(this, true);
                cookieManager.setAcceptFileSchemeCookies(true);
            }
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false); // 확대/축소 버튼 숨김.
        settings.setSupportMultipleWindows(true);

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);


        String ua = settings.getUserAgentString();
        settings.setUserAgentString(ua + "_NS_ANDROID");
        String gaId = NsApp.Companion.getInstance().getGaId();
        String token;
        if (gaId == null) {
            token = "";
        } else {
            token = gaId;
        }
        CookieManager.getInstance().setCookie(Constants.getConstWebURL(), "cid=" + token);

        setWebViewClient(new BaseWebViewClient());
        setWebChromeClient(new BaseWebChromeClient());
        Context context1 = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context1, "context");
        WebAppInterface webAppInterface = new WebAppInterface(context1, this);
        this.addJavascriptInterface(webAppInterface, "NSHub");          // Add  webapp interface
        this.addJavascriptInterface(webAppInterface, "sauceflex");

        try {
            String airbridgeAppToken = getContext().getString(R.string.airbridge_web_token);
            Intrinsics.checkExpressionValueIsNotNull(airbridgeAppToken, "context.getString(R.string.airbridge_web_token)");
            Airbridge.setJavascriptInterface(this, airbridgeAppToken);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructor for inflation with a default style attribute; it repeats the same setup as the
     * other two.
     */
    public ViewPagerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true);
        }
        clearHistory();
        clearCache(true);
        WebSettings settings = getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "settings");
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(this, true);
                cookieManager.setAcceptFileSchemeCookies(true);
            }
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false); // 확대/축소 버튼 숨김.
        settings.setSupportMultipleWindows(true);

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);


        String ua = settings.getUserAgentString();
        settings.setUserAgentString(ua + "_NS_ANDROID");
        String gaId = NsApp.Companion.getInstance().getGaId();
        String token;
        if (gaId == null) {
            token = "";
        } else {
            token = gaId;
        }
        CookieManager.getInstance().setCookie(Constants.getConstWebURL(), "cid=" + token);
        setWebViewClient(new BaseWebViewClient());
        setWebChromeClient(new BaseWebChromeClient());
        Context context1 = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context1, "context");
        WebAppInterface webAppInterface = new WebAppInterface(context1, this);
        this.addJavascriptInterface(webAppInterface, "NSHub");          // Add  webapp interface
        this.addJavascriptInterface(webAppInterface, "sauceflex");

        try {
            String airbridgeAppToken = getContext().getString(R.string.airbridge_web_token);
            Intrinsics.checkExpressionValueIsNotNull(airbridgeAppToken, "context.getString(R.string.airbridge_web_token)");
            Airbridge.setJavascriptInterface(this, airbridgeAppToken);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public final void setListener(BaseWebView.ScrollListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Always true: any overscroll re-enables pager paging that the last ACTION_DOWN disabled,
        // handing the gesture to the pager at the page edge.
        boolean pagingEnabled = true;
        // The static MainActivity reference can be null, for example when that screen is not
        // running; paging is then left untouched.
        MainActivity mainActivity = MainActivity.Companion.getMContext();
        if (mainActivity != null) {
            InfiniteViewPager pager = (InfiniteViewPager) mainActivity._$_findCachedViewById(ViewIds.pager_home);
            if (pager != null) {
                pager.setPagingEnabled(pagingEnabled);
            }
        }

        // Called after the pager update so the WebView still applies its normal overscroll
        // handling.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

    }

    @Override
    public void destroy() { }


    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // The field is copied to a local and checked again before the call, so the listener
        // receives every scroll position change, including programmatic scrolls.
        if (this.scrollChangedCallback != null) {
            ScrollChangedCallback callback = this.scrollChangedCallback;
            if (callback == null) {
                Intrinsics.throwNpe();
            }

            callback.onScroll(left, top, oldLeft, oldTop);
        }

    }

    public final ScrollChangedCallback getOnScrollChangedCallback() {
        return this.scrollChangedCallback;
    }

    public final void setOnScrollChangedCallback(ScrollChangedCallback callback) {
        this.scrollChangedCallback = callback;
    }

    public final ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public final void setProgress(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null event yields a null action, which takes the first branch. Its inner move check
        // fails, so nothing is reported.
        Integer action = event != null?event.getAction():null;
        if(action == null || action.intValue() != MotionEvent.ACTION_DOWN) {
            if(action != null && action.intValue() == MotionEvent.ACTION_MOVE) {
                // For a press at Y 300, a move to 350 reports scrollUp, a move to 250 reports
                // scrollDown, and a move at 300 reports nothing.
                if(event.getY() > lastTouchY) {
                    BaseWebView.ScrollListener scrollListener = this.listener;
                    if(scrollListener != null) {
                        scrollListener.scrollUp();
                    }
                }

                if(event.getY() < lastTouchY) {
                    BaseWebView.ScrollListener scrollListener = this.listener;
                    if(scrollListener != null) {
                        scrollListener.scrollDown();
                    }
                }
            }
        } else {
            // Each new touch first takes paging away from the home pager, so the page gets the
            // gesture until onOverScrolled hands it back.
            MainActivity mainActivity = MainActivity.Companion.getMContext();
            if(mainActivity != null) {
                InfiniteViewPager pager = (InfiniteViewPager)mainActivity._$_findCachedViewById(ViewIds.pager_home);
                if(pager != null) {
                    pager.setPagingEnabled(false);
                }
            }

            this.lastTouchY = event.getY();
        }

        // Every event is still passed to the WebView, so page scrolling, clicks and zoom work
        // regardless of the listener calls above.
        return super.onTouchEvent(event);
    }

    public void _$_clearFindViewByIdCache() {
        if(this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    public View _$_findCachedViewById(int id) {
        if(this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        // Ids are boxed to Integer keys. A null lookup result is stored too, so missing views are
        // searched again on the next call.
        View view = (View)this.cachedViews.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.cachedViews.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Implemented by callers that need the raw scroll positions; it is set through
     * setOnScrollChangedCallback and invoked from onScrollChanged.
     */
    public interface ScrollChangedCallback {
        void onScroll(int left, int top, int oldLeft, int oldTop);
    }
}
