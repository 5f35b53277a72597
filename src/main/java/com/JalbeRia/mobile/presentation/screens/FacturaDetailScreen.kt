/*
 * Shows the lines of one invoice on a detail screen. FacturaDetailScreen starts the load for the
 * invoice number and collects three flows from the view model: the header, the detail state and
 * the display currency. The detail state picks a loading, empty, error or content view. On
 * success, FacturaDetailContent settles one exchange rate and one currency from the header and the
 * detail result, then builds a lazy list of header card, section header, one FacturaRenglonCard
 * per line, and footer. Each line card formats its prices through FacturaCurrencyHelper with that
 * shared rate and the current display currency.
 */
package com.JalbeRia.mobile.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.JalbeRia.mobile.core.FormatUtils
import com.JalbeRia.mobile.core.UiState
import com.JalbeRia.mobile.domain.model.Factura
import com.JalbeRia.mobile.domain.model.FacturaCurrencyDisplay
import com.JalbeRia.mobile.domain.model.FacturaCurrencyHelper
import com.JalbeRia.mobile.domain.model.FacturaDetalleResult
import com.JalbeRia.mobile.domain.model.FacturaRenglon
import com.JalbeRia.mobile.presentation.components.BadgeTone
import com.JalbeRia.mobile.presentation.components.EmptyStateView
import com.JalbeRia.mobile.presentation.components.ErrorStateView
import com.JalbeRia.mobile.presentation.components.LoadingStateView
import com.JalbeRia.mobile.presentation.components.SemanticStatusPill
import com.JalbeRia.mobile.presentation.viewmodel.FacturasViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FacturaDetailScreen(
    factNum: String,
    viewModel: FacturasViewModel,
    onBack: () -> Unit
) {
    // Keyed on factNum, the load runs when the screen first composes and again only when the
    // invoice number changes. Recompositions caused by the flows below do not trigger another
    // load.
    LaunchedEffect(factNum) {
        viewModel.loadDetalleFactura(factNum)
    }

    // The header comes from its own flow and may be null. FacturaDetailContent then falls back to
    // the rate and currency carried by the detail result.
    val headerFactura by viewModel.selectedFacturaHeader.collectAsStateWithLifecycle()
    val detalleState by viewModel.detalleState.collectAsStateWithLifecycle()
    // The same currency value goes to the top bar actions and to the content. A change of currency
    // therefore recomposes every amount without reloading the detail.
    val displayCurrency by viewModel.displayCurrency.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { FacturaDetailTopAppBarTitle(factNum) },
                navigationIcon = { FacturaDetailNavigationIcon(onBack) },
                actions = { FacturaDetailActions(viewModel, factNum, displayCurrency) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        }
    ) { innerPadding ->
        when (val state = detalleState) {
            is UiState.Loading -> {
                // The invoice number is put into the message, so the user sees which invoice is
                // being fetched.
                LoadingStateView(
                    message = "Consultando renglones de la factura Nº $factNum...",
                    modifier = Modifier.fillMaxSize().padding(innerPadding)
                )
            }
            is UiState.Empty -> {
                Column(
                    modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The retry action calls the same load as the initial effect, with the same
                    // invoice number, so it starts the same request again.
                    EmptyStateView(
                        title = "Sin renglones",
                        message = state.message,
                        onAction = { viewModel.loadDetalleFactura(factNum) }
                    )
                }
            }
            is UiState.Error -> {
                Column(
                    modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The technical detail is passed beside the user message, so ErrorStateView
                    // receives both parts of the error.
                    ErrorStateView(
                        message = state.message,
                        technicalDetail = state.technicalDetail,
                        onAction = { viewModel.loadDetalleFactura(factNum) }
                    )
                }
            }
            is UiState.Success -> {
                val detalleResult = state.data
                // Only the success branch reaches the content. The header and currency here are
                // whatever their flows hold at this moment, while the rows come from state.data.
                FacturaDetailContent(
                    factNum = factNum,
                    headerFactura = headerFactura,
                    detalleResult = detalleResult,
                    displayCurrency = displayCurrency,
                    modifier = Modifier.fillMaxSize().padding(innerPadding),
                )
            }
        }
    }
}

/**
 * Computes the rate and currency once for the whole list. The header card and every line card then
 * convert with identical values instead of each choosing its own.
 */
@Composable
private fun FacturaDetailContent(
    factNum: String,
    headerFactura: Factura?,
    detalleResult: FacturaDetalleResult,
    displayCurrency: FacturaCurrencyDisplay,
    modifier: Modifier = Modifier,
) {
    // The header's rate wins only when it is a real rate (above 1.0); a zero or missing one (the
    // 1.0 default) falls back to the detail's, so a header rate of 0.0 with a detail rate of 36.5
    // gives 36.5. A non-positive rate always becomes 1.0, which leaves amounts unconverted instead
    // of zeroed or negated.
    val effectiveTasa = (headerFactura?.tasa?.takeIf { it > 1.0 } ?: detalleResult.tasa).takeIf { it > 0.0 } ?: 1.0
    // A null or blank header currency falls back to the detail result's currency.
    val effectiveMoneda = headerFactura?.moneda?.ifBlank { null } ?: detalleResult.moneda

    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            // The header card receives both the settled rate and currency and the raw detail
            // result. It can therefore show the values in use alongside the fetched data.
            FacturaDetailHeaderCard(
                headerFactura,
                effectiveTasa,
                detalleResult,
                factNum,
                effectiveMoneda,
                displayCurrency
            )
        }
        item {
            FacturaRenglonesSectionHeader(detalleResult)
        }
        // LazyColumn requires unique item keys. Each key joins invoice number, line number and
        // article code, for example "100_2_A7". Two lines sharing all three values would produce a
        // duplicate key.
        items(
            detalleResult.renglones,
            key = { "${it.factNum}_${it.rengNum}_${it.coArt}" }
        ) { renglon ->
            FacturaRenglonCard(renglon, effectiveTasa, displayCurrency)
        }
        // The footer is the last item, so it only scrolls into view after every line card.
        item {
            FacturaDetailFooter()
        }
    }
}


/**
 * Draws one invoice line. The tasa passed in is the settled rate from FacturaDetailContent, and
 * every amount on the card goes through FacturaCurrencyHelper with it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FacturaRenglonCard(
    renglon: FacturaRenglon,
    tasa: Double,
    displayCurrency: FacturaCurrencyDisplay
) {
    // A voided line gets four cues, all driven by anulado: 0.85 alpha, an errorContainer tint at
    // 16% opacity, an error-toned pill and a struck-through description.
    ElevatedCard(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (renglon.anulado) 0.85f else 1f),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.elevatedCardColors(
            containerColor = if (renglon.anulado) {
                MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.16f)
            } else {
                MaterialTheme.colorScheme.surface
            }
        ),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // FlowRow lets the line's chips wrap onto more rows when space is narrow. Because
                // the outer row uses SpaceBetween, the status pill stays at the far end.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    FacturaRenglonFlowContent(renglon)
                }

                SemanticStatusPill(
                    text = if (renglon.anulado) "Anulado" else "Activo",
                    tone = if (renglon.anulado) BadgeTone.ERROR else BadgeTone.SUCCESS
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = renglon.desArt,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
                textDecoration = if (renglon.anulado) TextDecoration.LineThrough else TextDecoration.None
            )

            Spacer(modifier = Modifier.height(12.dp))

            HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f))

            Spacer(modifier = Modifier.height(10.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text("Cantidad", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // The quantity is formatted by FormatUtils.formatQuantity and followed by the
                    // unit of sale, separated by a single space.
                    Text("${FormatUtils.formatQuantity(renglon.totalArt)} ${renglon.uniVenta}", style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface)
                }

                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("Precio Unitario", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // The unit price is handed to the helper along with the rate and target
                    // currency. The formatter is passed as a function reference, so the helper
                    // decides the conversion and FormatUtils decides how the number is written.
                    Text(
                        FacturaCurrencyHelper.formatAmount(
                            amountInBs = renglon.precVta,
                            tasa = tasa,
                            targetCurrency = displayCurrency,
                            formatter = FormatUtils::formatAmount
                        ),
                        style = MaterialTheme.typography.bodyLarge,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // The discount row appears only when porcDesc holds text. The value is shown
                    // as it is with a percent sign added, so "10" renders as "Desc: 10%".
                    if (!renglon.porcDesc.isNullOrBlank()) {
                        Text("Desc: ${renglon.porcDesc}%", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.secondary)
                    }
                }

                Column(
                    horizontalAlignment = Alignment.End
                ) {
                    Text("Importe Neto", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // The net amount of the line goes through the same conversion as the unit
                    // price. It is styled in the primary color and at a larger size as the card's
                    // main figure.
                    Text(
                        FacturaCurrencyHelper.formatAmount(
                            amountInBs = renglon.rengNeto,
                            tasa = tasa,
                            targetCurrency = displayCurrency,
                            formatter = FormatUtils::formatAmount
                        ),
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }
}
