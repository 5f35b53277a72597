/*
 * Marks the application class so Hilt builds its dependency graph at startup.
 */
package com.JalbeRia.mobile

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class JalbeRiaApp : Hilt_JalbeRiaApp()
