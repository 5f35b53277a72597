/*
 * Exposes the view model's previous-page action as a plain callback.
 */
package com.JalbeRia.mobile.presentation.screens

import com.JalbeRia.mobile.presentation.viewmodel.ArticulosViewModel

internal fun previousPageCallback(viewModel: ArticulosViewModel): () -> Unit = viewModel::previousPage
