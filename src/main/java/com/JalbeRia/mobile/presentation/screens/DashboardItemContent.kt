/*
 * Shows one lazy-list dashboard entry as a full-width elevated card with 24 dp corners and 4 dp
 * default elevation, and passes every parameter unchanged to DashboardCardBody, which draws the
 * card's contents.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.AuthUser
import com.JalbeRia.mobile.domain.model.CorporateIdentity
import com.JalbeRia.mobile.domain.model.HealthCheckResult
import com.JalbeRia.mobile.presentation.viewmodel.DashboardViewModel

/**
 * Being an extension on LazyItemScope, this can only be called from inside a lazy list item. The
 * three State holders are forwarded without reading their values here, so this function itself
 * does not read them.
 */
@Composable
internal fun LazyItemScope.DashboardItemContent(
    currentUser: AuthUser,
    viewModel: DashboardViewModel,
    onNavigateToMore: () -> Unit,
    corporateIdentityState: State<CorporateIdentity>,
    backendState: State<UiState<HealthCheckResult>>,
    sqlState: State<UiState<HealthCheckResult>>,
) {
    ElevatedCard(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 4.dp),
    ) {
        DashboardCardBody(
            currentUser = currentUser,
            viewModel = viewModel,
            onNavigateToMore = onNavigateToMore,
            corporateIdentityState = corporateIdentityState,
            backendState = backendState,
            sqlState = sqlState,
        )
    }
}
