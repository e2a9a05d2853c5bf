/*
 * Declares the one method a component uses to inject a LauncherActivity.
 */
package com.alvinor.view.launch;

public interface LauncherActivity_GeneratedInjector {
  void injectLauncherActivity(LauncherActivity launcherActivity);
}
