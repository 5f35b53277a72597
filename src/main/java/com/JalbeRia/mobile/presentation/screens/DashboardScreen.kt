package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.JalbeRia.mobile.domain.model.AuthUser
import com.JalbeRia.mobile.domain.model.EnterpriseModuleType
import com.JalbeRia.mobile.presentation.viewmodel.DashboardViewModel

/**
 * Inicio: the greeting card with identity and health, then the quick-access grid.
 */
@Composable
fun DashboardScreen(
    viewModel: DashboardViewModel,
    currentUser: AuthUser?,
    onClientes: () -> Unit,
    onOpenModule: (EnterpriseModuleType) -> Unit,
    onGestion: () -> Unit,
    onMore: () -> Unit,
) {
    // Kept as State holders: DashboardItemContent passes them down unread.
    val corporateIdentityState = viewModel.corporateIdentity.collectAsStateWithLifecycle()
    val backendState = viewModel.backendHealthState.collectAsStateWithLifecycle()
    val sqlState = viewModel.sqlHealthState.collectAsStateWithLifecycle()

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The route guard leaves Inicio once the session ends, so a null user only lasts a frame.
        if (currentUser != null) {
            item {
                DashboardItemContent(
                    currentUser = currentUser,
                    viewModel = viewModel,
                    onNavigateToMore = onMore,
                    corporateIdentityState = corporateIdentityState,
                    backendState = backendState,
                    sqlState = sqlState,
                )
            }
        }
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "Accesos rápidos",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface
                )
                TextButton(onClick = onGestion) { Text("Ver Gestión") }
            }
        }
        item { DashboardModuleGrid(onNavigateToClientes = onClientes, onNavigateToModule = onOpenModule) }
    }
}
