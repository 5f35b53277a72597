/*
 * Function object that forwards each search-query string, unchanged, to the view model's
 * onSearchQueryChange.
 */
package com.JalbeRia.mobile.presentation.screens

import com.JalbeRia.mobile.presentation.viewmodel.CuentasPorCobrarViewModel

internal class OnSearchQueryChangeFunction(
    private val viewModel: CuentasPorCobrarViewModel
) : (String) -> Unit {

    override fun invoke(query: String) {
        viewModel.onSearchQueryChange(query)
    }
}
