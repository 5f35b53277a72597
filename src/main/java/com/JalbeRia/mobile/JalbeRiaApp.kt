package com.JalbeRia.mobile

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class JalbeRiaApp : Application()
