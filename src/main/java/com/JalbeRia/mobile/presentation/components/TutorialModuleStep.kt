package com.JalbeRia.mobile.presentation.components

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Plain step data; equality compares every field, including icon and bullets.
 */
data class TutorialModuleStep(
    val subtitle: String,
    val title: String,
    val headline: String,
    val description: String,
    val icon: ImageVector,
    val bullets: List<String>
)
