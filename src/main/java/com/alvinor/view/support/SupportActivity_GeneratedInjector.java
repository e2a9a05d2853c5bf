package com.alvinor.view.support;

/**
 * Contract for injecting dependencies into a SupportActivity instance.
 */
public interface SupportActivity_GeneratedInjector {
  /**
   * Injects the dependencies into the given activity.
   *
   * @param activity the activity into which to inject dependencies
   */
  void injectSupportActivity(SupportActivity activity);
}
