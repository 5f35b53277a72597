/*
 * Turns an (index, item) key function into an index-only lookup over items.
 */
package com.JalbeRia.mobile.presentation.screens

internal fun <T : Any> indexedItemKey(
    key: (index: Int, item: T) -> Any,
    items: List<T>
): (Int) -> Any = { index -> key(index, items[index]) }
