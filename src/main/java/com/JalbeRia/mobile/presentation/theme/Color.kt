/*
 * Declares fixed ARGB colors, each with a fully opaque 0xFF alpha byte, in parallel light and dark
 * sets named for Material 3 roles, plus status colors. Each accent has an On partner for content
 * drawn on it and a Container/OnContainer pair.
 */
package com.JalbeRia.mobile.presentation.theme

import androidx.compose.ui.graphics.Color

// Paleta de marca: Navy (#0A4D78), Teal (#006B58), Cyan (#285EA7),
// repartida en roles Material 3 para tema claro y oscuro.

val ProfiNavyPrimaryLight = Color(0xFF0A4D78)
/**
 * Like the secondary and tertiary sets below, the light-theme On colors for the accents are pure
 * white.
 */
val ProfiOnPrimaryLight = Color(0xFFFFFFFF)
val ProfiPrimaryContainerLight = Color(0xFFCFE6FF)
val ProfiOnPrimaryContainerLight = Color(0xFF001D32)

val ProfiTealSecondaryLight = Color(0xFF006B58)
val ProfiOnSecondaryLight = Color(0xFFFFFFFF)
val ProfiSecondaryContainerLight = Color(0xFF83F5DA)
val ProfiOnSecondaryContainerLight = Color(0xFF002019)

val ProfiCyanTertiaryLight = Color(0xFF285EA7)
val ProfiOnTertiaryLight = Color(0xFFFFFFFF)
val ProfiTertiaryContainerLight = Color(0xFFD7E2FF)
val ProfiOnTertiaryContainerLight = Color(0xFF001B3F)

val ProfiBackgroundLight = Color(0xFFF6F9FC)
val ProfiOnBackgroundLight = Color(0xFF171C20)
val ProfiSurfaceLight = Color(0xFFFFFFFF)
/**
 * This has the same value as ProfiOnBackgroundLight, so content reads alike on the background and
 * on surfaces.
 */
val ProfiOnSurfaceLight = Color(0xFF171C20)
val ProfiSurfaceVariantLight = Color(0xFFDFE8F0)
val ProfiOnSurfaceVariantLight = Color(0xFF40484F)
val ProfiOutlineLight = Color(0xFF707880)

val ProfiNavyPrimaryDark = Color(0xFF8BCEFF)
val ProfiOnPrimaryDark = Color(0xFF003353)
val ProfiPrimaryContainerDark = Color(0xFF004A76)
/**
 * This equals ProfiPrimaryContainerLight, and the secondary and tertiary dark OnContainer colors
 * likewise reuse their light container tones.
 */
val ProfiOnPrimaryContainerDark = Color(0xFFCFE6FF)

val ProfiTealSecondaryDark = Color(0xFF66D8BE)
val ProfiOnSecondaryDark = Color(0xFF00382D)
val ProfiSecondaryContainerDark = Color(0xFF005142)
val ProfiOnSecondaryContainerDark = Color(0xFF83F5DA)

val ProfiCyanTertiaryDark = Color(0xFFACC7FF)
val ProfiOnTertiaryDark = Color(0xFF002F65)
val ProfiTertiaryContainerDark = Color(0xFF02458E)
val ProfiOnTertiaryContainerDark = Color(0xFFD7E2FF)

val ProfiBackgroundDark = Color(0xFF0E1418)
val ProfiOnBackgroundDark = Color(0xFFDEE3E8)
val ProfiSurfaceDark = Color(0xFF151C22)
val ProfiOnSurfaceDark = Color(0xFFDEE3E8)
val ProfiSurfaceVariantDark = Color(0xFF3E4850)
val ProfiOnSurfaceVariantDark = Color(0xFFBEC8D0)
val ProfiOutlineDark = Color(0xFF88929A)

// Estados semánticos.
val StatusHealthyGreen = Color(0xFF10B981)
val StatusHealthyContainerLight = Color(0xFFD1FAE5)
val StatusHealthyContainerDark = Color(0xFF064E3B)

val StatusWarningAmber = Color(0xFFF59E0B)
val StatusWarningContainerLight = Color(0xFFFEF3C7)
val StatusWarningContainerDark = Color(0xFF78350F)

val StatusErrorRed = Color(0xFFEF4444)
val StatusErrorContainerLight = Color(0xFFFEE2E2)
val StatusErrorContainerDark = Color(0xFF7F1D1D)
