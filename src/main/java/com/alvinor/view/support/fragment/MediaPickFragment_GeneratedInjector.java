package com.alvinor.view.support.fragment;

/**
 * Contract for injecting dependencies into a MediaPickFragment instance.
 */
public interface MediaPickFragment_GeneratedInjector {
  /**
   * Injects the dependencies into the given fragment.
   *
   * @param fragment the fragment into which to inject dependencies
   */
  void injectMediaPickFragment(MediaPickFragment fragment);
}
