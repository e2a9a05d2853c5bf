/*
 * Interface with one method, injectNSMallApp, taking an NSMallApp and returning nothing.
 */
package com.alvinor;

public interface NSMallApp_GeneratedInjector {
  void injectNSMallApp(NSMallApp nSMallApp);
}
