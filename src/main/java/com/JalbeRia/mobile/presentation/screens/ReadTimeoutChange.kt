/*
 * Wraps the view model's read timeout handler as a raw-text callback.
 */
package com.JalbeRia.mobile.presentation.screens

import com.JalbeRia.mobile.presentation.viewmodel.SettingsViewModel

internal fun ReadTimeoutChange(viewModel: SettingsViewModel) = fun(value: String) {
        viewModel.onReadTimeoutChange(value)
    }
