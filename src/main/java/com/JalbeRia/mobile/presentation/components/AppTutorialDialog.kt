/*
 * Holds the ordered tutorial pages and the full-width dialog that shows one page at a time. The
 * dialog keeps the current page index in saveable state, reads the matching TutorialModuleStep
 * from tutorialSteps, and works out whether that page is the first or the last. It then hands
 * these to AppTutorialCardContent together with the index holder itself. Any write to that holder
 * recomposes this dialog with the new step and flags. AppTutorialStepCounter reads the same list
 * to show the total page count.
 */
package com.JalbeRia.mobile.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.Dashboard
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Fingerprint
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.PeopleOutline
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * List order is page order: index 0 is the first page and lastIndex (6 for these seven entries) is
 * the final one. The dialog indexes into this list directly, so it must never be empty. Adding or
 * removing an entry changes the total in the step counter and which page counts as last, with no
 * other code to update.
 */
internal val tutorialSteps = listOf(
    TutorialModuleStep(
        subtitle = "BIENVENIDA • PANEL PRINCIPAL",
        title = "Inicio y Navegación Rápida",
        headline = "Tu centro de control comercial en tiempo real",
        description = "Desde la pantalla de Inicio y la barra inferior puedes moverte al instante entre todas las áreas operativas de la empresa.",
        icon = Icons.Outlined.Dashboard,
        bullets = listOf(
            "Barra inferior con 4 secciones: Inicio, Clientes, Gestión y Más.",
            "Indicador superior en tiempo real que confirma si el servidor y la base de datos están conectados.",
            "Tarjetas de acceso directo para saltar en un toque a Clientes, Artículos, Facturas, Cuentas por Cobrar y Pedidos."
        )
    ),
    TutorialModuleStep(
        subtitle = "MÓDULO 1 • CLIENTES",
        title = "Directorio y Ficha de Clientes",
        headline = "Consulta comercial y crediticia al instante",
        description = "Encuentra cualquier cliente de tu cartera escribiendo su nombre, código o RIF en el buscador inteligente.",
        icon = Icons.Outlined.PeopleOutline,
        bullets = listOf(
            "Búsqueda rápida con filtro automático mientras escribes.",
            "Visualiza de inmediato el saldo pendiente, estado (Activo/Inactivo) y condición de crédito.",
            "Toca cualquier cliente para abrir su ficha completa con dirección, teléfonos, límite de crédito y vendedor asignado."
        )
    ),
    TutorialModuleStep(
        subtitle = "MÓDULO 2 • ARTÍCULOS",
        title = "Catálogo e Inventario",
        headline = "Disponibilidad real y precios actualizados",
        description = "Consulta el stock disponible para la venta y los precios oficiales directamente desde Profit Plus.",
        icon = Icons.Outlined.Inventory2,
        bullets = listOf(
            "Muestra la disponibilidad real para vender (Existencia física menos stock comprometido).",
            "Busca por código de artículo o descripción y desplázate con carga continua de páginas.",
            "Al tocar un artículo verás su ficha detallada con precios, unidad de medida, línea, categoría y desglose por almacén."
        )
    ),
    TutorialModuleStep(
        subtitle = "MÓDULO 3 • FACTURAS",
        title = "Facturas y Conversión Bs ↔ $",
        headline = "Cabecera, tasa de cambio y renglones facturados",
        description = "Revisa el historial de facturación y alterna los importes entre Bolívares y Dólares con un solo toque.",
        icon = Icons.Outlined.Description,
        bullets = listOf(
            "Usa los botones 'Bs' y '$' en la parte superior para convertir automáticamente Total Neto y Saldo según la tasa de cada factura.",
            "Busca facturas por número de documento, código o nombre del cliente.",
            "Toca cualquier factura para ver todos sus renglones detallados (artículos, cantidades, almacén y precios en Bs o $)."
        )
    ),
    TutorialModuleStep(
        subtitle = "MÓDULO 4 • CUENTAS POR COBRAR",
        title = "Cuentas por Cobrar y Vencimientos",
        headline = "Semáforo inteligente de cobranza pendiente",
        description = "Controla únicamente las facturas pendientes de pago (con saldo mayor a cero) y su estado de vencimiento.",
        icon = Icons.AutoMirrored.Outlined.ReceiptLong,
        bullets = listOf(
            "Etiqueta Verde (Vigente): la factura aún tiene más de 3 días antes de su fecha de vencimiento.",
            "Etiqueta Amarilla (Por vencer): faltan 3 días o menos para que venza la factura.",
            "Etiqueta Roja (Vencida): la fecha de vencimiento (fec_venc) ya fue superada. Incluye también el botón para ver saldos en Bs o $."
        )
    ),
    TutorialModuleStep(
        subtitle = "MÓDULO 5 • PEDIDOS",
        title = "Toma de Pedidos en Línea",
        headline = "Envío directo y seguro hacia Profit Plus",
        description = "Crea pedidos para tus clientes validando existencias en tiempo real y evitando duplicados.",
        icon = Icons.Outlined.ShoppingCart,
        bullets = listOf(
            "Paso 1: Selecciona el cliente de tu cartera comercial.",
            "Paso 2: Agrega artículos al carrito (el sistema controla automáticamente que no superes el stock disponible).",
            "Paso 3: Revisa el total exacto, añade un comentario opcional y presiona confirmar para registrar el pedido en Profit Plus."
        )
    ),
    TutorialModuleStep(
        subtitle = "SEGURIDAD Y AJUSTES • MÁS",
        title = "Huella Dactilar y Configuración",
        headline = "Acceso biométrico y reproducción de esta guía",
        description = "Tu sesión está protegida con cifrado de hardware y puedes personalizar la experiencia desde la pestaña 'Más'.",
        icon = Icons.Outlined.Fingerprint,
        bullets = listOf(
            "Ingreso con Huella: si tu teléfono tiene lector de huella, puedes desbloquear tu sesión o iniciar sesión con un toque.",
            "En 'Más → Configuración' puedes ajustar colores dinámicos y verificar el estado del servidor.",
            "¿Necesitas repasar esta guía? En 'Configuración' tienes el botón 'Ver tutorial de la aplicación' para abrirlo cuando quieras."
        )
    )
)

/**
 * Shows the tutorial from its first page. onDismiss is called on back press and is also passed
 * into the card content. Tapping outside the card never closes it.
 */
@Composable
fun AppTutorialDialog(onDismiss: () -> Unit) {
    // rememberSaveable keeps the page index across configuration changes such as rotation, so the
    // user stays on the same page. mutableIntStateOf stores the Int without boxing.
    val currentStepIndex = rememberSaveable { mutableIntStateOf(0) }
    // Reads the list with no bounds check, so whatever writes the index must keep it within
    // 0..tutorialSteps.lastIndex, or this line throws.
    val step = tutorialSteps[currentStepIndex.intValue]
    // Both flags are derived again on every recomposition from the current index. With a
    // single-entry list, both would be true at once.
    val isFirstStep = currentStepIndex.intValue == 0
    // Example: with seven steps, index 6 equals lastIndex, so isLastStep is true and the action
    // label switches to its closing text with no arrow.
    val isLastStep = currentStepIndex.intValue == tutorialSteps.lastIndex

    // usePlatformDefaultWidth = false drops the platform's narrower dialog width, so the card can
    // span the screen minus its padding. dismissOnClickOutside = false keeps a stray tap from
    // ending the guide mid-way.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = true,
            dismissOnClickOutside = false
        )
    ) {
        // The card fills the dialog width, inset 18dp at each side and 24dp at top and bottom. It
        // uses the theme's surface colour, rounded 26dp corners and an 8dp elevation.
        ElevatedCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp, vertical = 24.dp),
            shape = RoundedCornerShape(26.dp),
            colors = CardDefaults.elevatedCardColors(
                containerColor = MaterialTheme.colorScheme.surface
            ),
            elevation = CardDefaults.elevatedCardElevation(defaultElevation = 8.dp)
        ) {
            // The index holder is passed along with the derived values, so the content gets both
            // the page to render and the means to move between pages.
            AppTutorialCardContent(
                step = step,
                onDismiss = onDismiss,
                currentStepIndex = currentStepIndex,
                isFirstStep = isFirstStep,
                isLastStep = isLastStep
            )
        }
    }
}
