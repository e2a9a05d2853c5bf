/*
 * Keeps a deprecated personalization API whose calls do no work: each getter returns the default
 * value passed to it, every getConfigContext overload builds a fresh instance whatever its
 * arguments, initialize and setPersonalizationDisabledStatus do nothing, and
 * getAllPersonalizedConfigs returns a new empty map. Callers therefore get their own fallbacks
 * back, and no state is kept between calls.
 */
package com.syleza.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * Personalization configuration API whose methods only return the given defaults.
 *
 * Deprecated
 */
@Deprecated
public class AIQP {

  /** @deprecated */
  @Deprecated
  public String getText(String key, String defaultText) { return defaultText; }

  /** @deprecated */
  @Deprecated
  public String getDeepLink(String key, String defaultDeepLink) { return defaultDeepLink; }

  /** @deprecated */
  @Deprecated
  public String getImageUrl(String key, String defaultImageUrl) { return defaultImageUrl; }

  /** @deprecated */
  @Deprecated
  public String getColor(String key, String defaultColor) { return defaultColor; }

  /** @deprecated */
  @Deprecated
  public static AIQP getConfigContext(Activity activity) { return new AIQP(); }

  /** @deprecated */
  @Deprecated
  public static AIQP getConfigContext(Activity activity, Boolean disablePersonalization) { return new AIQP(); }

  /** @deprecated */
  @Deprecated
  public static AIQP getConfigContext(String screenName, Boolean disablePersonalization) { return new AIQP(); }

  /** @deprecated */
  @Deprecated
  public static void setPersonalizationDisabledStatus(boolean disabled, Context context) {}

  /** @deprecated */
  @Deprecated
  public static void initialize(Context context) {}

  /** @deprecated */
  @Deprecated
  public static String getValue(
      String screenName,
      String key,
      String path,
      String defaultValue) {
    // The screen name, key and path are ignored and the result is exactly the default, so a null
    // default yields null.
    return defaultValue;
  }

  /** @deprecated */
  @Deprecated
  public static HashMap<String, String> getAllPersonalizedConfigs() { return new HashMap<>(); }

}
