/*
 * Builds an OkHttp client whose first interceptor is DynamicApiInterceptor. The last interceptor
 * records the chain it receives and returns an empty 200, so the rewritten request and its
 * timeouts can be inspected. Settings are written through ApiConfigManager.updateConfig and read
 * by a second manager once it has initialized. Rejected configurations must throw before the
 * recording interceptor runs, which a null reached proves.
 */
package com.JalbeRia.mobile.config

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.JalbeRia.mobile.core.ProductionHttpsRequiredException
import com.JalbeRia.mobile.core.UnconfiguredServerException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** No request leaves the process: a last interceptor answers in place of the network. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class DynamicApiInterceptorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This is the chain seen by the recording interceptor. It stays null when the request is
     * stopped earlier.
     */
    private var reached: Interceptor.Chain? = null

    /** Stores the setting first, then starts a fresh manager on it, as the app does at start-up. */
    private fun clientFor(url: String, environment: AppEnvironment = AppEnvironment.DEVELOPMENT): OkHttpClient {
        // The manager is awaited inside runBlocking, so the client is built only after its
        // initialization has finished.
        val manager = runBlocking {
            // The 5 and 30 are the connect and read timeouts in seconds. They are checked below as
            // 5_000 and 30_000 ms on the chain.
            ApiConfigManager(context).updateConfig(url, environment, 5, 30)
            ApiConfigManager(context).also { it.awaitInitialized() }
        }
        return OkHttpClient.Builder()
            .addInterceptor(DynamicApiInterceptor(manager))
            .addInterceptor { chain ->
                reached = chain
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body("{}".toResponseBody()).build()
            }
            .build()
    }

    /**
     * The response is closed at once, because only its side effects matter: reached being set, or
     * an exception.
     */
    private fun OkHttpClient.get(url: String) = newCall(Request.Builder().url(url).build()).execute().close()

    @Test
    fun rewritesBootstrapUrlToConfiguredServerWithStoredTimeouts() {
        // The stored URL has no scheme and carries a path. The request is aimed at the bootstrap
        // base URL.
        clientFor("127.0.0.1:9000/erp").get("${ApiConfig.RETROFIT_BOOTSTRAP_URL}api/clientes?buscar=a%20b&pagina=2")
        val chain = reached!!
        assertEquals("http://127.0.0.1:9000/erp/api/clientes?buscar=a%20b&pagina=2", chain.request().url.toString())
        assertEquals(5_000, chain.connectTimeoutMillis())
        assertEquals(30_000, chain.readTimeoutMillis())
    }

    @Test
    fun refusesHttpInProductionAndAnUnparseableUrlBeforeAnyCall() {
        // Plain http in PRODUCTION must throw ProductionHttpsRequiredException, and a host
        // containing a space must throw UnconfiguredServerException. Both clients share reached,
        // so one null check covers both cases.
        val production = clientFor("http://127.0.0.1:9000/", AppEnvironment.PRODUCTION)
        assertThrows(ProductionHttpsRequiredException::class.java) { production.get("${ApiConfig.RETROFIT_BOOTSTRAP_URL}api/health") }
        val unparseable = clientFor("http://exa mple:9000/")
        assertThrows(UnconfiguredServerException::class.java) { unparseable.get("${ApiConfig.RETROFIT_BOOTSTRAP_URL}api/health") }
        assertNull(reached)
    }
}
