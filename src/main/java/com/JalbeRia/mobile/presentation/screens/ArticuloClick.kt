/*
 * Binds an article to a click handler, returning a no-argument lambda that forwards it.
 */
package com.JalbeRia.mobile.presentation.screens

import com.JalbeRia.mobile.domain.model.Articulo

internal fun articuloClick(
    onArticuloClick: (Articulo) -> Unit,
    articulo: Articulo
): () -> Unit = { onArticuloClick(articulo) }
