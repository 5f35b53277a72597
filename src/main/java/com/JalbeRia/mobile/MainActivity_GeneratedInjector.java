/*
 * Declares the injection method that ActivityC implements for MainActivity.
 */
package com.JalbeRia.mobile;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
