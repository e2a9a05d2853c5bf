/*
 * Declares the one method a component uses to inject a MainFragment.
 */
package com.alvinor.view.main.fragment;

public interface MainFragment_GeneratedInjector {
  void injectMainFragment(MainFragment mainFragment);
}
