/*
 * Exposes the view model's search-text handler as a callback that takes the new query.
 */
package com.JalbeRia.mobile.presentation.screens

import com.JalbeRia.mobile.presentation.viewmodel.ArticulosViewModel

internal fun searchQueryChange(viewModel: ArticulosViewModel): (String) -> Unit = viewModel::onSearchQueryChange
