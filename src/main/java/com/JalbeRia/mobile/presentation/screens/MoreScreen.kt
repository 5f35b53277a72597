/*
 * Builds the scrollable "more" screen from the dashboard view model's state. Four flows are
 * collected as Compose state, and the two health results are reduced to online flags before the
 * list is laid out. The list shows a user card only when a user is passed in, and logout goes
 * through a confirmation dialog before the caller's callback runs. The diagnostics section
 * receives the derived flags together with the view model itself.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.AuthUser
import com.JalbeRia.mobile.domain.model.HealthCheckResult
import com.JalbeRia.mobile.presentation.viewmodel.DashboardViewModel

@Composable
fun MoreScreen(
    dashboardViewModel: DashboardViewModel,
    currentUser: AuthUser? = null,
    onNavigateToSettings: () -> Unit,
    onLogout: (() -> Unit)? = null
) {
    // Each collected value stays current while the lifecycle is at least STARTED, and every change
    // recomposes this function, which recomputes the flags below.
    val backendState by dashboardViewModel.backendHealthState.collectAsStateWithLifecycle()
    val sqlState by dashboardViewModel.sqlHealthState.collectAsStateWithLifecycle()
    val isRefreshing by dashboardViewModel.isRefreshing.collectAsStateWithLifecycle()
    val corporateIdentity by dashboardViewModel.corporateIdentity.collectAsStateWithLifecycle()
    // Saved state, so the flag survives configuration changes; it starts false.
    var showAdvancedSection by rememberSaveable { mutableStateOf(false) }

    // A service counts as online only when its last check succeeded and reported it available
    val backendOnline = (backendState as? UiState.Success<HealthCheckResult>)?.data?.available == true
    val dbOnline = (sqlState as? UiState.Success<HealthCheckResult>)?.data?.available == true
    // Both checks must pass: a backend Success with available true and a database still loading
    // gives dbOnline false, so systemOnline is false.
    val systemOnline = backendOnline && dbOnline

        // Items appear top to bottom in the order they are declared.
        LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item { MoreScreenTitle() }

                // With a null user, the list goes straight from the title to the section label.
                if (currentUser != null) {
            item { MoreScreenUserLabel() }
            item {
                ElevatedCard(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surface),
                    elevation = CardDefaults.elevatedCardElevation(defaultElevation = 2.dp)
                ) {
                    // Plain remember, so this flag is not saved across configuration changes the
                    // way showAdvancedSection is.
                    var showLogoutDialog by remember { mutableStateOf(false) }
                    if (showLogoutDialog) {
                        // Confirming closes the dialog and then calls onLogout if one was given;
                        // with a null onLogout it only closes. Dismissing or cancelling leaves the
                        // session untouched.
                        AlertDialog(
                            onDismissRequest = { showLogoutDialog = false },
                            title = { Text("Cerrar sesion") },
                            text = { Text("¿Estas seguro de cerrar sesion?") },
                            confirmButton = {
                                TextButton(onClick = { showLogoutDialog = false; onLogout?.invoke() }) { Text("Si, cerrar sesion") }
                            },
                            dismissButton = { TextButton(onClick = { showLogoutDialog = false }) { Text("Cancelar") } }
                        )
                    }
                    Column(modifier = Modifier.padding(20.dp)) {
                        // The card's button only opens the dialog, and the logout itself waits for
                        // confirmation.
                        UserCardContent(user = currentUser, onLogoutClick = { showLogoutDialog = true })
                    }
                }
            }
        }

                item { MoreScreenSectionLabel() }

                item { MoreScreenSettingsItem(onNavigateToSettings) }

                item {
            // The diagnostics section gets derived booleans rather than raw UiState values, so it
            // sees loading and error the same as offline.
            AdvancedDiagnosticsSection(
                isAdminMode = showAdvancedSection,
                isSystemOnline = systemOnline,
                isRefreshing = isRefreshing,
                isBackendOnline = backendOnline,
                isDatabaseOnline = dbOnline,
                dashboardViewModel = dashboardViewModel,
                onNavigateToSettings = onNavigateToSettings
            )
        }

                item { MoreScreenFooter() }

        item { MoreScreenCorporateIdentity(corporateIdentity) }

        item { MoreScreenVersion() }
    }
}
