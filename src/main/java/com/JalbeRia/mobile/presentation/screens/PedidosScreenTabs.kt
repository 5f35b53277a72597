/*
 * Draws the orders screen's two tabs, catalogue and cart, and keeps the choice in a shared
 * MutableIntState. Clicking a tab writes its index into that state. Each tab counts as selected
 * when the state equals its own index, so any holder of the state can also switch tabs.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import com.JalbeRia.mobile.domain.model.PedidoCartItem

/**
 * The caller owns all three states; this class reads cartItems and totalUnits and writes only
 * selectedTab.
 */
internal class PedidosScreenTabs(
    private val selectedTab: MutableIntState,
    private val cartItems: State<List<PedidoCartItem>>,
    private val totalUnits: State<Int>,
) {
    /**
     * Emits both Tab composables with no container of its own, so the caller's layout decides how
     * they are placed.
     */
    @Composable
    operator fun invoke() {
        Tab(
            selected = selectedTab.intValue == 0,
            onClick = {
                selectedTab.intValue = 0
            },
            text = {
                PedidosCatalogoTabText(selectedTab)
            },
            icon = {
                PedidosCatalogoTabIcon()
            },
        )
        // Index 1 is the cart; any value other than 0 or 1 leaves both tabs unselected.
        Tab(
            selected = selectedTab.intValue == 1,
            onClick = {
                selectedTab.intValue = 1
            },
            text = {
                PedidosCarritoTabText(cartItems, selectedTab)
            },
            icon = {
                // The badge with the cart's total units only shows while the cart has units
                BadgedBox(
                    badge = {
                        if (totalUnits.value > 0) {
                            Badge {
                                // The badge reads the state here, so it updates with the cart
                                // count; for example, 3 units show "3".
                                Text(totalUnits.value.toString())
                            }
                        }
                    },
                ) {
                    PedidosCarritoTabIcon()
                }
            },
        )
    }
}
