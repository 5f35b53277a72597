/*
 * Exposes the view model's next-page action as a plain callback.
 */
package com.JalbeRia.mobile.presentation.screens

import com.JalbeRia.mobile.presentation.viewmodel.ArticulosViewModel

internal fun nextPageCallback(viewModel: ArticulosViewModel): () -> Unit = viewModel::nextPage
