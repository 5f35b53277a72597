/*
 * Declares the Retrofit endpoints of the backend: health checks, paged list queries, invoice
 * detail and warehouse stock looked up by path, public configuration, login, token refresh, logout
 * and order creation. Each method is a suspend call that returns a Retrofit Response wrapper, so a
 * non-2xx status does not throw and callers must check isSuccessful and the body themselves. All
 * paths are relative and are resolved against the base URL of the Retrofit instance that builds
 * this interface.
 */
package com.JalbeRia.mobile.data.remote

import com.JalbeRia.mobile.data.model.ApiErrorResponseDto
import com.JalbeRia.mobile.data.model.ArticulosResponse
import com.JalbeRia.mobile.data.model.ClientesResponse
import com.JalbeRia.mobile.data.model.CreatePedidoRequestDto
import com.JalbeRia.mobile.data.model.CreatePedidoResponseDto
import com.JalbeRia.mobile.data.model.CuentasPorCobrarResponse
import com.JalbeRia.mobile.data.model.DetalleFacturaResponse
import com.JalbeRia.mobile.data.model.FacturasResponse
import com.JalbeRia.mobile.data.model.LoginRequestDto
import com.JalbeRia.mobile.data.model.LoginResponseDto
import com.JalbeRia.mobile.data.model.LogoutRequestDto
import com.JalbeRia.mobile.data.model.PublicConfigDto
import com.JalbeRia.mobile.data.model.RefreshTokenRequestDto
import com.JalbeRia.mobile.data.model.RefreshTokenResponseDto
import com.JalbeRia.mobile.data.model.VendedoresResponse
import com.google.gson.JsonElement
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface JalbeRiaApiService {

    /**
     * Both health checks return a raw JsonElement, so no fixed response schema is imposed on them.
     */
    @GET("api/health")
    suspend fun getBackendHealth(): Response<JsonElement>

    @GET("api/health/sql")
    suspend fun getSqlServerHealth(): Response<JsonElement>

    /**
     * Retrofit leaves out null query parameters, so calling this with all defaults requests plain
     * api/articulos and the server's own search, page and limit defaults apply.
     */
    @GET("api/articulos")
    suspend fun getArticulos(
        @Query("buscar") buscar: String? = null,
        @Query("pagina") pagina: Int? = null,
        @Query("limite") limite: Int? = null
    ): Response<ArticulosResponse>

    @GET("api/clientes")
    suspend fun getClientes(
        @Query("buscar") buscar: String? = null,
        @Query("pagina") pagina: Int? = null,
        @Query("limite") limite: Int? = null
    ): Response<ClientesResponse>

    @GET("api/vendedores")
    suspend fun getVendedores(
        @Query("buscar") buscar: String? = null,
        @Query("pagina") pagina: Int? = null,
        @Query("limite") limite: Int? = null
    ): Response<VendedoresResponse>

    @GET("api/facturas")
    suspend fun getFacturas(
        @Query("buscar") buscar: String? = null,
        @Query("pagina") pagina: Int? = null,
        @Query("limite") limite: Int? = null
    ): Response<FacturasResponse>

    @GET("api/cuentas-cobrar")
    suspend fun getCuentasPorCobrar(
        @Query("buscar") buscar: String? = null,
        @Query("pagina") pagina: Int? = null,
        @Query("limite") limite: Int? = null
    ): Response<CuentasPorCobrarResponse>

    /**
     * Retrofit URL-encodes factNum into the path segment.
     */
    @GET("api/detalle-facturas/{fact_num}")
    suspend fun getDetalleFactura(
        @Path("fact_num") factNum: String
    ): Response<DetalleFacturaResponse>

    /**
     * Stock for one warehouse is parsed with the same ArticulosResponse shape as the general
     * article list.
     */
    @GET("api/almacenes/{codigo}/stock")
    suspend fun getAlmacenStock(
        @Path("codigo") codigo: String,
        @Query("buscar") buscar: String? = null,
        @Query("pagina") pagina: Int? = null,
        @Query("limite") limite: Int? = null
    ): Response<ArticulosResponse>

    @GET("api/configuracion/publica")
    suspend fun getPublicConfig(): Response<PublicConfigDto>

    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequestDto): Response<LoginResponseDto>

    @POST("api/auth/refresh")
    suspend fun refreshToken(@Body request: RefreshTokenRequestDto): Response<RefreshTokenResponseDto>

    /**
     * The Idempotency-Key header lets the server recognize a repeated submission of the same
     * order; resending one order with the same key is what makes a retry detectable, while a new
     * key looks like a new order.
     */
    @POST("api/pedidos")
    suspend fun crearPedido(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body request: CreatePedidoRequestDto
    ): Response<CreatePedidoResponseDto>

    /**
     * The logout response body is parsed as ApiErrorResponseDto.
     */
    @POST("api/auth/logout")
    suspend fun logout(@Body request: LogoutRequestDto): Response<ApiErrorResponseDto>
}
