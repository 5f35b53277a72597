/*
 * Adapts the view model's search-change method into a String-to-Unit callback and passes each
 * query through unchanged.
 */
package com.JalbeRia.mobile.presentation.screens

import com.JalbeRia.mobile.presentation.viewmodel.VendedoresViewModel

internal class SearchQueryChangeHandler(
    private val viewModel: VendedoresViewModel,
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.onSearchQueryChange(query)
    }
}
