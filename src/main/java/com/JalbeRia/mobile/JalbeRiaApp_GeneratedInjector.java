package com.JalbeRia.mobile;

/**
 * Implemented by SingletonC, the root component, to inject JalbeRiaApp.
 */
public interface JalbeRiaApp_GeneratedInjector {
  void injectJalbeRiaApp(JalbeRiaApp jalbeRiaApp);
}
