/*
 * Wraps the view model's base URL handler as a string callback.
 */
package com.JalbeRia.mobile.presentation.screens

import com.JalbeRia.mobile.presentation.viewmodel.SettingsViewModel

internal fun BaseUrlChange(viewModel: SettingsViewModel) = fun(value: String) {
            viewModel.onBaseUrlChange(value)
        }
