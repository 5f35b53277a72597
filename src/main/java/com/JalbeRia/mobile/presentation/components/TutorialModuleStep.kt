package com.JalbeRia.mobile.presentation.components

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Plain step data; equality compares every field, including icon and highlights.
 */
data class TutorialModuleStep(
    val moduleTag: String,
    val title: String,
    val subtitle: String,
    val description: String,
    val icon: ImageVector,
    val highlights: List<String>
)
