/*
 * Declares one method that supplies a SplashActivity instance with its dependencies.
 */
package com.alvinor.view.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
