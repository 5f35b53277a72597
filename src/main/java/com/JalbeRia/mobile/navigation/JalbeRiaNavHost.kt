package com.JalbeRia.mobile.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.JalbeRia.mobile.domain.model.EnterpriseModuleType
import com.JalbeRia.mobile.domain.model.SessionState
import com.JalbeRia.mobile.presentation.components.AppTutorialDialog
import com.JalbeRia.mobile.presentation.screens.ArticuloDetailScreen
import com.JalbeRia.mobile.presentation.screens.BiometricLockScreen
import com.JalbeRia.mobile.presentation.screens.FacturasScreen
import com.JalbeRia.mobile.presentation.screens.LoginScreen
import com.JalbeRia.mobile.presentation.viewmodel.ArticulosViewModel
import com.JalbeRia.mobile.presentation.viewmodel.AuthViewModel
import com.JalbeRia.mobile.presentation.viewmodel.ClientesViewModel
import com.JalbeRia.mobile.presentation.viewmodel.CuentasPorCobrarViewModel
import com.JalbeRia.mobile.presentation.viewmodel.DashboardViewModel
import com.JalbeRia.mobile.presentation.viewmodel.FacturasViewModel
import com.JalbeRia.mobile.presentation.viewmodel.PedidosViewModel
import com.JalbeRia.mobile.presentation.viewmodel.VendedoresViewModel

/**
 * Grafo principal de navegación. El `startDestination` es `Dashboard` si la
 * sesión ya está autenticada y `Login` en caso contrario. Mientras la sesión
 * se inicializa, o si falta el desbloqueo biométrico, no se monta el [NavHost].
 */
@Composable
fun JalbeRiaNavHost() {
    val authViewModel: AuthViewModel = hiltViewModel()
    val sessionState by authViewModel.sessionState.collectAsStateWithLifecycle()
    val isBiometricUnlocked by authViewModel.isBiometricUnlocked.collectAsStateWithLifecycle()
    val corporateIdentity by authViewModel.corporateIdentity
        .collectAsStateWithLifecycle()

    // Pantalla inicial (sin barras): mientras [AuthViewModel.sessionState]
    // sigue reportando `Initializing`, mostramos una `Scaffold` a pantalla
    // completa. Cuando el auto-login resuelve hacia `Authenticated` o
    // `NotAuthenticated`, Compose recompone y el [NavHost] se construye ya
    // con el `startDestination` definitivo.
    if (sessionState is SessionState.Initializing) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
        ) {}
        return
    }

    // Candado biométrico: la sesión ya existe en memoria pero el usuario aún
    // no ha pasado la autenticación de dispositivo en esta ejecución.
    // Interceptamos el branch antes de montar el [NavHost] (y por tanto antes de
    // que se ejecute cualquier redirección hacia Dashboard o bloqueo hacia Login).
    if (sessionState is SessionState.Authenticated && !isBiometricUnlocked) {
        // sessionState is a delegated property, so the check above does not smart-cast it and a
        // safe cast is needed here.
        val activeUser = (sessionState as? SessionState.Authenticated)?.session?.usuario
        Scaffold(
            modifier = Modifier.fillMaxSize(),
        ) { innerPadding ->
            Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                BiometricLockScreen(
                    currentUser = activeUser,
                    corporateIdentity = corporateIdentity,
                    onUnlocked = remember(authViewModel) {
                        { authViewModel.onBiometricSessionUnlocked() }
                    },
                    onLogout = remember(authViewModel) { { authViewModel.logout() } },
                )
            }
        }
        return
    }

    // This is reached only when the session is resolved and, if authenticated, biometrically
    // unlocked, so the back stack never holds entries created behind the lock.
    val navController = rememberNavController()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route

    val isAuthenticated = sessionState is SessionState.Authenticated
    // Null whenever the session is not Authenticated. Screens receiving currentUser must accept
    // null.
    val currentUser = (sessionState as? SessionState.Authenticated)?.session?.usuario

    // Guardia declarativa única sobre el `sessionState` y la ruta actual.
    // - No autenticado: sólo se permite `Login` y `Settings` (esta última
    //   para poder configurar la API antes de poder iniciar sesión). Cualquier
    //   otra ruta redirige hacia `Login` limpiando el back stack.
    // - Autenticado: si sigue en `Login`, avanza hacia `Dashboard` con el
    //   back stack limpio para que el botón atrás no regrese al formulario.
    //
    // La guardia vive en un `LaunchedEffect` (y no como side-effect directo
    // en el cuerpo del composable): la redirección es un cambio de estado
    // de navegación que NO debe ejecutarse dentro de la composición sino
    // como un efecto lanzado al entrar/actualizar su key.
    LaunchedEffect(isAuthenticated, currentRoute) {
        // The effect restarts on every route change and on every change of authentication state,
        // so each new destination is checked once.
        if (!isAuthenticated) {
            val allowedUnauthRoutes = setOf(
                JalbeRiaDestination.Login.route,
                JalbeRiaDestination.Settings.route,
            )
            // currentRoute is null until the NavHost has placed its first destination, so no
            // redirect runs before the graph exists.
            if (currentRoute != null && currentRoute !in allowedUnauthRoutes) {
                navController.navigate(JalbeRiaDestination.Login.route) {
                    // popUpTo(0) with inclusive pops every entry, so Back cannot return to a
                    // protected screen after the session ends.
                    popUpTo(0) { inclusive = true }
                    launchSingleTop = true
                }
            }
        } else if (currentRoute == JalbeRiaDestination.Login.route) {
            // This covers a login that succeeds while Login is shown. Other authenticated routes
            // are never redirected here.
            navController.navigate(JalbeRiaDestination.Dashboard.route) {
                popUpTo(0) { inclusive = true }
                launchSingleTop = true
            }
        }
    }

    // Detail routes, FutureModule and Login hide the bar. Settings shows it only with an
    // authenticated session.
    val showBottomBar = isAuthenticated && (
        currentRoute in setOf(
            JalbeRiaDestination.Dashboard.route,
            JalbeRiaDestination.Clientes.route,
            JalbeRiaDestination.Gestion.route,
            JalbeRiaDestination.More.route,
            JalbeRiaDestination.Vendedores.route,
            JalbeRiaDestination.Articulos.route,
            JalbeRiaDestination.Facturas.route,
            JalbeRiaDestination.CuentasPorCobrar.route,
            JalbeRiaDestination.Pedidos.route,
            JalbeRiaDestination.Settings.route,
        )
        )

    // ViewModels compartidos a nivel del NavHost. Al resolver estas instancias
    // aquí (y no dentro de cada `composable {}`) la pantalla-contenedor y su
    // sub-ruta de detalle usan la misma instancia del ViewModel.
    val sharedDashboardViewModel: DashboardViewModel = hiltViewModel()
    // These are resolved outside the NavHost, so they belong to the enclosing ViewModelStoreOwner,
    // not to a back stack entry. They survive navigating away and are created even while logged
    // out.
    val sharedClientesViewModel: ClientesViewModel = hiltViewModel()
    val sharedVendedoresViewModel: VendedoresViewModel = hiltViewModel()
    val sharedArticulosViewModel: ArticulosViewModel = hiltViewModel()
    val sharedFacturasViewModel: FacturasViewModel = hiltViewModel()
    val sharedCuentasPorCobrarViewModel: CuentasPorCobrarViewModel = hiltViewModel()
    val sharedPedidosViewModel: PedidosViewModel = hiltViewModel()

    // Estado global del tutorial.
    val showTutorial by sharedDashboardViewModel.showTutorial.collectAsStateWithLifecycle()
    // Mostrar el tutorial en pantallas autenticadas o en la pantalla de configuración.
    val shouldShowTutorialGate = showTutorial && (isAuthenticated || currentRoute == JalbeRiaDestination.Settings.route)

    if (shouldShowTutorialGate) {
        AppTutorialDialog(
            onDismiss = remember(sharedDashboardViewModel) {
                { sharedDashboardViewModel.dismissTutorial() }
            }
        )
    }

    // This is read only when the NavHost builds its graph. Later session changes reach the user
    // through the LaunchedEffect redirects above, not through this value.
    val initialDestination = if (isAuthenticated) {
        JalbeRiaDestination.Dashboard.route
    } else {
        JalbeRiaDestination.Login.route
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            if (showBottomBar) {
                NavigationBar {
                    JalbeRiaBottomNavItems(
                        currentRoute = currentRoute,
                        navController = navController,
                    )
                }
            }
        },
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = initialDestination,
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            enterTransition = { fadeIn() },
            exitTransition = { fadeOut() },
        ) {
            composable(JalbeRiaDestination.Login.route) {
                LoginScreen(
                    authViewModel = authViewModel,
                    onOpenSettings = { navController.navigate(JalbeRiaDestination.Settings.route) { launchSingleTop = true } },
                )
            }
            composable(JalbeRiaDestination.Dashboard.route) {
                DashboardDestinationContent(sharedDashboardViewModel, currentUser, navController)(it)
            }
            composable(JalbeRiaDestination.Clientes.route) {
                ClientesDestinationContent(sharedClientesViewModel, navController)(it)
            }
            composable(JalbeRiaDestination.Gestion.route) {
                GestionDestinationContent(currentUser, navController)(it)
            }
            composable(JalbeRiaDestination.More.route) {
                MoreDestinationContent(sharedDashboardViewModel, currentUser, navController, authViewModel)(it)
            }
            // The coCli argument is declared as a string. The detail screen shares the list
            // screen's ViewModel, so both see the same instance.
            composable(
                route = JalbeRiaDestination.ClienteDetail.route,
                arguments = listOf(navArgument(JalbeRiaDestination.ClienteDetail.ARG_CO_CLI) { type = NavType.StringType }),
            ) {
                ClienteDetailContent(sharedClientesViewModel, navController)(this, it)
            }
            composable(JalbeRiaDestination.Vendedores.route) {
                VendedoresContent(sharedVendedoresViewModel, navController)(this, it)
            }
            composable(JalbeRiaDestination.Articulos.route) {
                ArticulosContent(sharedArticulosViewModel, navController)(this, it)
            }
            composable(
                route = JalbeRiaDestination.ArticuloDetail.route,
                arguments = listOf(navArgument(JalbeRiaDestination.ArticuloDetail.ARG_CO_ART) { type = NavType.StringType }),
            ) {
                // This shares the ViewModel with ArticulosScreen, as ClienteDetail does with
                // ClientesScreen.
                ArticuloDetailScreen(
                    coArt = it.arguments?.getString(JalbeRiaDestination.ArticuloDetail.ARG_CO_ART).orEmpty(),
                    viewModel = sharedArticulosViewModel,
                    onBack = { navController.popBackStack() },
                )
            }
            composable(JalbeRiaDestination.Facturas.route) {
                // Back falls through to Gestion when nothing is below, as in the other module entries.
                FacturasScreen(
                    viewModel = sharedFacturasViewModel,
                    onOpenFacturaDetail = { factura ->
                        navController.navigate(JalbeRiaDestination.FacturaDetail.createRoute(factura.factNum))
                    },
                    onBack = { if (!navController.popBackStack()) navigateSingleTopWithState(navController, JalbeRiaDestination.Gestion.route) },
                    onOpenSettings = { navController.navigate(JalbeRiaDestination.Settings.route) { launchSingleTop = true } },
                )
            }
            composable(
                route = JalbeRiaDestination.FacturaDetail.route,
                arguments = listOf(navArgument(JalbeRiaDestination.FacturaDetail.ARG_FACT_NUM) { type = NavType.StringType }),
            ) {
                // This shares the ViewModel with FacturasScreen, as ClienteDetail does with
                // ClientesScreen.
                FacturaDetailEntry(sharedFacturasViewModel, navController, it)
            }
            composable(JalbeRiaDestination.CuentasPorCobrar.route) {
                CuentasPorCobrarEntry(sharedCuentasPorCobrarViewModel, navController, it)
            }
            composable(JalbeRiaDestination.Pedidos.route) {
                PedidosEntry(sharedPedidosViewModel, navController, it)
            }
            composable(JalbeRiaDestination.Settings.route) {
                // Settings is also reachable while logged out, so it receives the session flag
                // instead of currentUser.
                SettingsEntry(isAuthenticated, navController, it)
            }
            composable(
                route = JalbeRiaDestination.FutureModule.route,
                arguments = listOf(navArgument(JalbeRiaDestination.FutureModule.ARG_MODULE_ID) { type = NavType.StringType }),
            ) {
                FutureModulePlaceholderEntry(navController, it)
            }
        }
    }
}

/**
 * Navega a [route] con una sola instancia en la cima, guardando el estado al
 * volver al inicio del grafo y restaurándolo al regresar.
 */
internal fun NavHostController.navigateSingleTopWithState(route: String) {
    navigate(route) {
        // Pops everything above the graph's start destination and saves its state, so a later
        // navigation with restoreState brings back the saved list screen.
        popUpTo(graph.findStartDestination().id) {
            saveState = true
        }
        // Prevents a second copy when the route is already on top.
        launchSingleTop = true
        restoreState = true
    }
}

/**
 * Non-extension form of [navigateSingleTopWithState] for the destination wrappers. Both forms
 * compile to the same JVM signature, so this one takes another JVM name.
 */
@JvmName("navigateSingleTopWithStateOf")
internal fun navigateSingleTopWithState(navController: NavHostController, route: String) =
    navController.navigateSingleTopWithState(route)

/**
 * Navega a la pantalla del módulo empresarial; los módulos sin pantalla
 * propia van a `FutureModule`.
 */
internal fun NavHostController.navigateToEnterpriseModule(module: EnterpriseModuleType) {
    when (module) {
        EnterpriseModuleType.CLIENTES -> {
            // Only Clientes uses save and restore. Other modules keep their own state only while
            // their entry stays on the back stack.
            navigateSingleTopWithState(JalbeRiaDestination.Clientes.route)
        }
        EnterpriseModuleType.VENDEDORES -> {
            // launchSingleTop alone pushes the screen on top of the current stack, so Back returns
            // to the screen that opened it.
            navigate(JalbeRiaDestination.Vendedores.route) { launchSingleTop = true }
        }
        EnterpriseModuleType.ARTICULOS -> {
            navigate(JalbeRiaDestination.Articulos.route) { launchSingleTop = true }
        }
        EnterpriseModuleType.FACTURAS -> {
            navigate(JalbeRiaDestination.Facturas.route) { launchSingleTop = true }
        }
        EnterpriseModuleType.CUENTAS_POR_COBRAR -> {
            navigate(JalbeRiaDestination.CuentasPorCobrar.route) { launchSingleTop = true }
        }
        EnterpriseModuleType.PEDIDOS -> {
            navigate(JalbeRiaDestination.Pedidos.route) { launchSingleTop = true }
        }
        else -> {
            // Every module type not listed above lands here. The route is built from module.id,
            // and FutureModule declares that argument as a string.
            navigate(JalbeRiaDestination.FutureModule.createRoute(module.id)) { launchSingleTop = true }
        }
    }
}
