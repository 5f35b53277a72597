/*
 * Chooses the Material 3 colour scheme for the app's composables and installs it through
 * MaterialTheme. Two fixed schemes, light and dark, are built once at file level from colour
 * constants. JalbeRiaTheme prefers the system's dynamic scheme when asked and the device supports
 * it; otherwise darkTheme picks one of the fixed pair.
 */
package com.JalbeRia.mobile.presentation.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Built once and shared by every call; any Material role not named here, such as the error
 * colours, keeps lightColorScheme's default.
 */
private val LightColorScheme = lightColorScheme(
    primary = ProfiNavyPrimaryLight,
    onPrimary = ProfiOnPrimaryLight,
    primaryContainer = ProfiPrimaryContainerLight,
    onPrimaryContainer = ProfiOnPrimaryContainerLight,
    secondary = ProfiTealSecondaryLight,
    onSecondary = ProfiOnSecondaryLight,
    secondaryContainer = ProfiSecondaryContainerLight,
    onSecondaryContainer = ProfiOnSecondaryContainerLight,
    tertiary = ProfiCyanTertiaryLight,
    onTertiary = ProfiOnTertiaryLight,
    tertiaryContainer = ProfiTertiaryContainerLight,
    onTertiaryContainer = ProfiOnTertiaryContainerLight,
    background = ProfiBackgroundLight,
    onBackground = ProfiOnBackgroundLight,
    surface = ProfiSurfaceLight,
    onSurface = ProfiOnSurfaceLight,
    surfaceVariant = ProfiSurfaceVariantLight,
    onSurfaceVariant = ProfiOnSurfaceVariantLight,
    outline = ProfiOutlineLight
)

/**
 * Mirrors LightColorScheme role for role with the dark constants; roles left out take
 * darkColorScheme's defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = ProfiNavyPrimaryDark,
    onPrimary = ProfiOnPrimaryDark,
    primaryContainer = ProfiPrimaryContainerDark,
    onPrimaryContainer = ProfiOnPrimaryContainerDark,
    secondary = ProfiTealSecondaryDark,
    onSecondary = ProfiOnSecondaryDark,
    secondaryContainer = ProfiSecondaryContainerDark,
    onSecondaryContainer = ProfiOnSecondaryContainerDark,
    tertiary = ProfiCyanTertiaryDark,
    onTertiary = ProfiOnTertiaryDark,
    tertiaryContainer = ProfiTertiaryContainerDark,
    onTertiaryContainer = ProfiOnTertiaryContainerDark,
    background = ProfiBackgroundDark,
    onBackground = ProfiOnBackgroundDark,
    surface = ProfiSurfaceDark,
    onSurface = ProfiOnSurfaceDark,
    surfaceVariant = ProfiSurfaceVariantDark,
    onSurfaceVariant = ProfiOnSurfaceVariantDark,
    outline = ProfiOutlineDark
)

/**
 * App theme: the brand palette of Color.kt, or the wallpaper-based scheme when [dynamicColor] is
 * set and the system offers it (Android 12, API 31, and later). Typography stays the default.
 */
@Composable
fun JalbeRiaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    // The dynamic branch comes first, so with dynamicColor true on API 31 or later the fixed
    // schemes are never used, and darkTheme only chooses the dynamic variant.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // LocalContext is read only in this branch, because the dynamic schemes need a Context
            // to build their colours.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        // Example: dynamicColor false, or a device on API 30, with darkTheme true ends up here.
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    // The content is composed inside this call, so it reads the chosen colours through
    // MaterialTheme.colorScheme.
    MaterialTheme(colorScheme = colorScheme, content = content)
}
