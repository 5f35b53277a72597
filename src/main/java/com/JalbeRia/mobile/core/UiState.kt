/*
 * Models the states a screen renders while loading data, with Error carrying a user message and
 * optional technical detail.
 */
package com.JalbeRia.mobile.core

sealed interface UiState<out T> {
    data object Loading : UiState<Nothing>

    data class Success<out T>(val data: T) : UiState<T>

    data class Empty(val message: String = "No se encontraron registros.") : UiState<Nothing>

    data class Error(
        val message: String,
        val technicalDetail: String? = null
    ) : UiState<Nothing>
}
