package com.alvinor.view.support.fragment;

/**
 * Contract for injecting dependencies into a PushListFragment instance.
 */
public interface PushListFragment_GeneratedInjector {
  /**
   * Injects the dependencies into the given fragment.
   *
   * @param fragment the fragment into which to inject dependencies
   */
  void injectPushListFragment(PushListFragment fragment);
}
