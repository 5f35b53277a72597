/*
 * Stand-in for the ERP's mobile REST service. In production that service sits over the company's
 * SQL database (clientes, artículos with stock per almacén, facturas, cuentas por cobrar,
 * vendedores), which can't be had here. This small server answers the same routes with the same
 * JSON keys the app's DTOs read, from the data in stubs/backend/datos.json, and does the work for
 * real: sessions with expiring and rotating tokens, search and paging, role checks, and pedidos
 * that reserve stock and honour the Idempotency-Key. Tests run it in-process on 127.0.0.1; `main`
 * runs it alone.
 */
package com.JalbeRia.stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.time.LocalDate
import java.util.Base64
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlin.math.ceil
import kotlin.math.min

class BackendStandIn(
    dataFile: File = File("stubs/backend/datos.json"),
    private val accessTokenTtlMillis: Long = 15 * 60_000L
) {
    /** Thrown anywhere in a handler; becomes `{"estado":"ERROR","mensaje":...}` with [status]. */
    private class ApiError(val status: Int, message: String) : Exception(message)

    /** Stock of one artículo in one almacén; [com] grows as pedidos reserve it. */
    private class Existencia(val act: Double, var com: Double)

    /** Catalogue row without stock ([datos]) plus its stock per almacén, in the data file's order. */
    private class Articulo(val datos: JsonObject, val stock: LinkedHashMap<String, Existencia>) {
        val disponible get() = stock.values.sumOf { it.act - it.com }
    }

    private class Sesion(
        val id: Long,
        val usuario: JsonObject,
        var refreshToken: String,
        var accessToken: String,
        var expiraEn: Long,
        var revocada: Boolean = false
    )

    /** A successful pedido, kept per Idempotency-Key so a retry gets it back instead of a second one. */
    private class PedidoGuardado(val cuerpo: JsonElement, val respuesta: JsonObject)

    // serializeNulls: the app tells a missing key from an explicit null (prec_vta2, co_ven).
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val random = SecureRandom()
    /**
     * Every row is read from the JSON file once, when this object is built. Reserved stock and
     * pedidos then live only in this object's memory and are gone with it. The real service, by
     * contrast, sits over a SQL database.
     */
    private val datos = JsonParser.parseString(dataFile.readText(Charsets.UTF_8)).asJsonObject
    private val empresa = datos.getAsJsonObject("empresa")
    private val tasaDelDia = datos["tasa_del_dia"].asDouble
    private val logoPng = pngSolido(empresa["logo_lado"].asInt, empresa["logo_color"].asString.removePrefix("#").toInt(16))

    private val usuarios = datos.getAsJsonArray("usuarios").map { it.asJsonObject }
    private val almacenes = tabla("almacenes").associate { it.str("co_alma") to it.str("des_alma") }
    private val vendedores = tabla("vendedores")
    private val articulos = LinkedHashMap<String, Articulo>()
    private val clientes: List<JsonObject>
    private val facturas: List<JsonObject>
    private val renglonesPorFactura = HashMap<String, List<JsonObject>>()
    private val cuentas: List<JsonObject>

    private val sesiones = LinkedHashMap<Long, Sesion>()
    private var siguienteSesion = 1L
    private val pedidosPorClave = HashMap<String, PedidoGuardado>()
    private var siguientePedido = datos["primer_numero_pedido"].asLong
    private var server: HttpServer? = null

    init {
        for (fila in tabla("articulos")) {
            val stock = LinkedHashMap<String, Existencia>()
            fila.remove("existencias").asJsonArray.forEach { e ->
                val (alma, act, com) = e.asJsonArray.toList()
                stock[alma.asString] = Existencia(act.asDouble, com.asDouble)
            }
            articulos[fila.str("co_art")] = Articulo(fila, stock)
        }
        // Dates are stored as day offsets so due states (vencida / por vencer / vigente) hold on any run day.
        val hoy = LocalDate.now()
        val clientesPorCodigo = tabla("clientes").associateBy { it.str("co_cli") }
        val iva = 1 + datos["iva_porcentaje"].asDouble / 100
        facturas = tabla("facturas").map { f ->
            val num = f.str("fact_num")
            val tasa = f["tasa"].asDouble
            // Facturas are in Bs: each artículo's US$ price at the factura's own tasa.
            val renglones = f.remove("renglones").asJsonArray.mapIndexed { i, r ->
                val (coArt, cantidad, coAlma) = r.asJsonArray.toList()
                val art = articulos.getValue(coArt.asString).datos
                val precio = redondear(art["prec_vta1"].asDouble * tasa)
                JsonObject().apply {
                    addProperty("fact_num", num); addProperty("reng_num", i + 1)
                    addProperty("co_art", coArt.asString); addProperty("des_art", art.str("art_des"))
                    addProperty("total_art", cantidad.asDouble); addProperty("prec_vta", precio)
                    addProperty("reng_neto", redondear(cantidad.asDouble * precio))
                    addProperty("co_alma", coAlma.asString); addProperty("des_alma", almacenes[coAlma.asString])
                    addProperty("uni_venta", art.str("uni_venta"))
                }
            }
            renglonesPorFactura[num] = renglones
            val bruto = redondear(renglones.sumOf { it["reng_neto"].asDouble })
            f.addProperty("fec_emis", hoy.plusDays(f.remove("dias_emision").asLong).toString())
            f.addProperty("cli_des", clientesPorCodigo.getValue(f.str("co_cli")).str("cli_des"))
            f.addProperty("tot_bruto", bruto)
            f.addProperty("tot_neto", redondear(bruto * iva))
            f.addProperty("saldo", 0.0)
            f
        }
        val facturasPorNumero = facturas.associateBy { it.str("fact_num") }
        cuentas = tabla("cuentas_cobrar").map { c ->
            val f = facturasPorNumero.getValue(c.str("nro_doc"))
            val saldo = redondear(f["tot_neto"].asDouble * c["fraccion_pendiente"].asDouble)
            f.addProperty("saldo", saldo)
            JsonObject().apply {
                addProperty("co_cli", f.str("co_cli")); addProperty("cli_des", f.str("cli_des"))
                addProperty("tipo_doc", "FACT"); addProperty("nro_doc", f.str("fact_num"))
                addProperty("co_ven", f.str("co_ven")); addProperty("fec_emis", f.str("fec_emis"))
                addProperty("fec_venc", hoy.plusDays(c["dias_vencimiento"].asLong).toString())
                addProperty("monto_net", f["tot_neto"].asDouble); addProperty("saldo", saldo)
                addProperty("anulado", false); addProperty("tasa", f["tasa"].asDouble); addProperty("moneda", f.str("moneda"))
            }
        }.sortedBy { it.str("fec_venc") }
        // A cliente's saldo is what its open documents still owe.
        clientes = clientesPorCodigo.values.map { c ->
            c.apply { addProperty("saldo", redondear(cuentas.filter { it.str("co_cli") == c.str("co_cli") }.sumOf { it["saldo"].asDouble })) }
        }
    }

    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "El servidor no está iniciado." }.address.port}/"

    fun start(port: Int = 0): BackendStandIn {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        http.createContext("/") { ex -> responder(ex) }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Lets a test force the app through its refresh-and-retry path. */
    @Synchronized
    fun expireAccessTokens() = sesiones.values.forEach { it.expiraEn = 0 }

    /** Lets a test force the app back to Login: the next refresh is refused with 401. */
    @Synchronized
    fun revokeSessions() = sesiones.values.forEach { it.revocada = true }

    private fun responder(ex: HttpExchange) {
        val (status, tipo, cuerpo) = try {
            // One lock for all state: traffic is tiny and this keeps reservations and tokens consistent.
            synchronized(this) { atender(ex) }
        } catch (e: ApiError) {
            Triple(e.status, JSON, gson.toJson(fallo(e.message)).toByteArray())
        } catch (e: Exception) {
            Triple(500, JSON, gson.toJson(fallo("Error interno del servidor: ${e.message}")).toByteArray())
        }
        ex.responseHeaders.set("Content-Type", tipo)
        ex.sendResponseHeaders(status, cuerpo.size.toLong())
        ex.responseBody.use { it.write(cuerpo) }
    }

    private fun atender(ex: HttpExchange): Triple<Int, String, ByteArray> {
        val metodo = ex.requestMethod.uppercase()
        val ruta = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, Charsets.UTF_8) }
        val path = ruta.joinToString("/")
        if (metodo == "GET" && path == empresa.str("logo_url").trim('/')) return Triple(200, "image/png", logoPng)
        val respuesta: JsonObject = when {
            metodo == "POST" && path == "api/auth/login" -> login(leerJson(ex))
            metodo == "POST" && path == "api/auth/refresh" -> refrescar(leerJson(ex))
            metodo == "GET" && path == "api/configuracion/publica" -> JsonObject().apply {
                addProperty("nombre_empresa", empresa.str("nombre_empresa")); addProperty("logo_url", empresa.str("logo_url"))
            }
            // The app sends its token to health checks once logged in, but they must answer without one too.
            metodo == "GET" && path == "api/health" -> ok("Servicio móvil disponible.")
            // This route always answers with the same success message. No database stands behind
            // this server, so unlike a real SQL check it never reports a failed connection.
            metodo == "GET" && path == "api/health/sql" -> ok("Base de datos SQL conectada.")
            else -> datosProtegidos(ex, metodo, ruta, autenticar(ex))
        }
        return Triple(200, JSON, gson.toJson(respuesta).toByteArray())
    }

    private fun datosProtegidos(ex: HttpExchange, metodo: String, ruta: List<String>, sesion: Sesion): JsonObject {
        val q = parametros(ex)
        return when {
            metodo == "POST" && ruta == listOf("api", "auth", "logout") -> {
                val id = leerJson(ex).asJsonObject.long("sessionId") ?: sesion.id
                sesiones[id]?.takeIf { it.usuario === sesion.usuario }?.revocada = true
                ok("Sesión cerrada.")
            }
            metodo == "POST" && ruta == listOf("api", "pedidos") -> crearPedido(ex, leerJson(ex))
            metodo != "GET" -> throw ApiError(405, "Método no permitido.")
            ruta == listOf("api", "clientes") -> paginar(q, clientes, "co_cli", "cli_des", "rif")
            ruta == listOf("api", "articulos") -> paginar(q, articulos.values.map { articuloJson(it) }, "co_art", "art_des")
            ruta == listOf("api", "facturas") -> paginar(q, facturas, "fact_num", "co_cli", "cli_des")
            ruta == listOf("api", "cuentas-cobrar") -> paginar(q, cuentas, "nro_doc", "co_cli", "cli_des")
            ruta == listOf("api", "vendedores") -> {
                if ("ADMIN" !in roles(sesion.usuario)) throw ApiError(403, "No tiene permisos para consultar vendedores.")
                paginar(q, vendedores, "co_ven", "ven_des", "cedula")
            }
            ruta.size == 4 && ruta[0] == "api" && ruta[1] == "almacenes" && ruta[3] == "stock" -> {
                val alma = ruta[2].trim()
                if (alma !in almacenes) throw ApiError(404, "Almacén no encontrado.")
                val filas = articulos.values.filter { (it.stock[alma]?.act ?: 0.0) > 0 }.map { articuloJson(it, alma) }
                paginar(q, filas, "co_art", "art_des")
            }
            ruta.size == 3 && ruta[0] == "api" && ruta[1] == "detalle-facturas" -> {
                val num = ruta[2].trim()
                val factura = facturas.firstOrNull { it.str("fact_num") == num } ?: throw ApiError(404, "Factura no encontrada.")
                val renglones = renglonesPorFactura.getValue(num)
                JsonObject().apply {
                    addProperty("estado", "OK"); addProperty("factura", num)
                    addProperty("tasa", factura["tasa"].asDouble); addProperty("moneda", factura.str("moneda"))
                    addProperty("total", renglones.size); add("datos", renglones.toJsonArray())
                }
            }
            else -> throw ApiError(404, "Recurso no encontrado.")
        }
    }

    // ---------------------------------------------------------------- sessions

    private fun login(cuerpo: JsonElement): JsonObject {
        val o = cuerpo.asJsonObject
        val usuario = usuarios.firstOrNull {
            it.str("username") == o.str("username").trim() && it.str("clave") == o.str("password")
        } ?: throw ApiError(401, "Usuario o contraseña incorrectos.")
        // A user without roles still gets a session: refusing it is the app's rule, not the server's.
        val sesion = Sesion(siguienteSesion++, usuario, token(), token(), System.currentTimeMillis() + accessTokenTtlMillis)
        sesiones[sesion.id] = sesion
        return tokens(sesion, "Inicio de sesión exitoso.").apply {
            add("usuario", JsonObject().apply {
                addProperty("id", usuario["id"].asLong); addProperty("username", usuario.str("username"))
                addProperty("nombre_completo", usuario.str("nombre_completo")); add("co_ven", usuario["co_ven"])
                add("roles", usuario["roles"])
            })
        }
    }

    private fun refrescar(cuerpo: JsonElement): JsonObject {
        val o = cuerpo.asJsonObject
        val sesion = o.long("sessionId")?.let { sesiones[it] }
        if (sesion == null || sesion.revocada || sesion.refreshToken != o.str("refreshToken")) {
            throw ApiError(401, "Su sesión ha expirado o fue revocada. Inicie sesión nuevamente.")
        }
        // Both tokens rotate, so a refresh token works only once.
        sesion.accessToken = token()
        sesion.refreshToken = token()
        sesion.expiraEn = System.currentTimeMillis() + accessTokenTtlMillis
        return tokens(sesion, "Sesión renovada.")
    }

    private fun autenticar(ex: HttpExchange): Sesion {
        val cabecera = ex.requestHeaders.getFirst("Authorization")?.trim().orEmpty()
        if (!cabecera.startsWith("Bearer ", ignoreCase = true)) throw ApiError(401, "Token de acceso requerido.")
        val valor = cabecera.substring(7).trim()
        return sesiones.values.firstOrNull {
            it.accessToken == valor && !it.revocada && System.currentTimeMillis() < it.expiraEn
        } ?: throw ApiError(401, "Token de acceso inválido o expirado.")
    }

    private fun tokens(sesion: Sesion, mensaje: String) = ok(mensaje).apply {
        addProperty("accessToken", sesion.accessToken)
        addProperty("refreshToken", sesion.refreshToken)
        addProperty("sessionId", sesion.id)
    }

    private fun token(): String = ByteArray(24).also(random::nextBytes).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun roles(usuario: JsonObject) = usuario.getAsJsonArray("roles").map { it.asString.uppercase() }

    // ---------------------------------------------------------------- lists

    /**
     * The paging envelope of every list: case-insensitive substring search on [campos], `pagina`
     * from 1 and `limite` clamped to 1..100, as the real service does.
     */
    private fun paginar(q: Map<String, String>, filas: List<JsonObject>, vararg campos: String): JsonObject {
        val buscar = q["buscar"]?.trim().orEmpty()
        val pagina = (q["pagina"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val limite = (q["limite"]?.toIntOrNull() ?: 50).coerceIn(1, 100)
        val halladas = if (buscar.isEmpty()) filas else filas.filter { f ->
            campos.any { c -> f[c]?.takeUnless { it.isJsonNull }?.asString?.contains(buscar, ignoreCase = true) == true }
        }
        val totalPaginas = maxOf(1, ceil(halladas.size / limite.toDouble()).toInt())
        val pag = halladas.drop((pagina - 1) * limite).take(limite)
        return JsonObject().apply {
            addProperty("estado", "OK"); addProperty("buscar", buscar)
            addProperty("pagina", pagina); addProperty("limite", limite)
            addProperty("totalRegistros", halladas.size); addProperty("totalPaginas", totalPaginas)
            addProperty("haySiguiente", pagina < totalPaginas); addProperty("hayAnterior", pagina > 1)
            addProperty("total", pag.size); add("datos", pag.toJsonArray())
        }
    }

    /** An artículo with its current stock: totals over [soloAlmacen] when given, else over every almacén. */
    private fun articuloJson(a: Articulo, soloAlmacen: String? = null): JsonObject {
        val stock = a.stock.filterKeys { soloAlmacen == null || it == soloAlmacen }
        return a.datos.deepCopy().apply {
            addProperty("stock_act", stock.values.sumOf { it.act })
            addProperty("stock_com", stock.values.sumOf { it.com })
            addProperty("disponible", stock.values.sumOf { it.act - it.com })
            if (soloAlmacen != null) {
                addProperty("co_alma", soloAlmacen); addProperty("des_alma", almacenes[soloAlmacen])
            }
            add("almacenes", stock.map { (co, e) ->
                JsonObject().apply {
                    addProperty("co_alma", co); addProperty("des_alma", almacenes[co])
                    addProperty("stock_act", e.act); addProperty("stock_com", e.com); addProperty("disponible", e.act - e.com)
                }
            }.toJsonArray())
        }
    }

    // ---------------------------------------------------------------- pedidos

    private fun crearPedido(ex: HttpExchange, cuerpo: JsonElement): JsonObject {
        val clave = ex.requestHeaders.getFirst("Idempotency-Key")?.trim().orEmpty()
        if (clave.isEmpty()) throw ApiError(400, "Falta el encabezado Idempotency-Key.")
        pedidosPorClave[clave]?.let {
            if (it.cuerpo == cuerpo) return it.respuesta
            throw ApiError(409, "La clave de idempotencia ya se usó con otro pedido.")
        }
        val o = cuerpo.asJsonObject
        val coCli = o.str("co_cli").trim()
        if (clientes.none { it.str("co_cli") == coCli }) throw ApiError(404, "Cliente '$coCli' no encontrado.")
        val moneda = o.str("moneda").trim().uppercase().ifEmpty { "US$" }
        if (moneda != "US$" && moneda != "BS") throw ApiError(400, "Moneda inválida: '$moneda'. Valores permitidos: US$, BS.")
        val lineas = o.getAsJsonArray("renglones")?.map { r ->
            val coArt = r.asJsonObject.str("co_art").trim()
            val art = articulos[coArt] ?: throw ApiError(404, "Artículo '$coArt' no encontrado.")
            if (art.datos["anulado"].asBoolean) throw ApiError(400, "El artículo '$coArt' está anulado.")
            val cantidad = r.asJsonObject["cantidad"]?.asDouble ?: 0.0
            if (cantidad <= 0) throw ApiError(400, "La cantidad del artículo '$coArt' debe ser mayor que cero.")
            coArt to cantidad
        }.orEmpty()
        if (lineas.isEmpty()) throw ApiError(400, "El pedido no tiene renglones.")
        // Every row is checked before anything is reserved, so a refused pedido leaves the stock untouched.
        lineas.groupBy({ it.first }, { it.second }).forEach { (coArt, cantidades) ->
            val disponible = articulos.getValue(coArt).disponible
            if (cantidades.sum() > disponible) {
                throw ApiError(409, "Stock insuficiente para '$coArt': disponible ${cifra(disponible)}, solicitado ${cifra(cantidades.sum())}.")
            }
        }
        val factor = if (moneda == "BS") tasaDelDia else 1.0
        val distribuidos = JsonArray()
        for ((coArt, cantidad) in lineas) {
            val art = articulos.getValue(coArt)
            val precio = redondear(art.datos["prec_vta1"].asDouble * factor)
            var resta = cantidad
            // Greedy over the almacenes in catalogue order: each takes what it has free.
            for ((coAlma, e) in art.stock) {
                val toma = min(resta, e.act - e.com)
                if (toma <= 0) continue
                e.com += toma
                resta -= toma
                distribuidos.add(JsonObject().apply {
                    addProperty("reng_num", distribuidos.size() + 1); addProperty("co_art", coArt)
                    addProperty("co_alma", coAlma); addProperty("cantidad", toma)
                    addProperty("prec_vta", precio); add("prec_vta2", JsonNull.INSTANCE)
                    addProperty("neto", redondear(toma * precio)); addProperty("tipo_imp", TIPO_IMP_GENERAL)
                })
                if (resta <= 0) break
            }
        }
        val numero = siguientePedido++
        val respuesta = ok("Pedido $numero registrado con ${distribuidos.size()} renglón(es).").apply {
            addProperty("numero_pedido", numero); add("distribuidos", distribuidos)
        }
        pedidosPorClave[clave] = PedidoGuardado(cuerpo, respuesta)
        return respuesta
    }

    // ---------------------------------------------------------------- helpers

    /** A table in the data file is `{columnas, filas}`; each row becomes an object keyed by the columns. */
    private fun tabla(nombre: String): List<JsonObject> {
        val t = datos.getAsJsonObject(nombre)
        val columnas = t.getAsJsonArray("columnas").map { it.asString }
        return t.getAsJsonArray("filas").map { fila ->
            JsonObject().apply { columnas.forEachIndexed { i, c -> add(c, fila.asJsonArray[i]) } }
        }
    }

    private fun leerJson(ex: HttpExchange): JsonElement = try {
        JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8)).takeIf { it.isJsonObject }
    } catch (e: Exception) {
        null
    } ?: throw ApiError(400, "El cuerpo de la solicitud debe ser un objeto JSON válido.")

    private fun parametros(ex: HttpExchange): Map<String, String> =
        ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
        }

    private fun JsonObject.str(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

    // sessionId may come as a number or a numeric string.
    private fun JsonObject.long(key: String): Long? = str(key).trim().toLongOrNull()

    private fun List<JsonObject>.toJsonArray() = JsonArray().also { a -> forEach(a::add) }

    private fun ok(mensaje: String) = JsonObject().apply { addProperty("estado", "OK"); addProperty("mensaje", mensaje) }

    private fun fallo(mensaje: String?) = JsonObject().apply { addProperty("estado", "ERROR"); addProperty("mensaje", mensaje) }

    private fun redondear(x: Double) = Math.round(x * 100) / 100.0

    private fun cifra(x: Double) = if (x % 1.0 == 0.0) x.toLong().toString() else x.toString()

    /** A solid-colour RGB PNG, encoded by hand so the logo needs no image library and no file. */
    private fun pngSolido(lado: Int, rgb: Int): ByteArray {
        val filas = ByteArrayOutputStream()
        repeat(lado) {
            filas.write(0) // filter type "none" for each scanline
            repeat(lado) { filas.write(rgb shr 16 and 0xFF); filas.write(rgb shr 8 and 0xFF); filas.write(rgb and 0xFF) }
        }
        val comprimido = ByteArrayOutputStream().also { b -> DeflaterOutputStream(b).use { it.write(filas.toByteArray()) } }
        val png = ByteArrayOutputStream()
        val out = DataOutputStream(png)
        out.write(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A))
        fun chunk(tipo: String, contenido: ByteArray) {
            val bytes = tipo.toByteArray(Charsets.US_ASCII) + contenido
            out.writeInt(contenido.size)
            out.write(bytes)
            out.writeInt(CRC32().apply { update(bytes) }.value.toInt())
        }
        // 8-bit truecolour, no interlace.
        chunk("IHDR", ByteBuffer.allocate(13).putInt(lado).putInt(lado).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", comprimido.toByteArray())
        chunk("IEND", ByteArray(0))
        return png.toByteArray()
    }

    companion object {
        private const val JSON = "application/json; charset=UTF-8"

        /** Profit-style tax code for the general IVA rate, which every artículo here carries. */
        private const val TIPO_IMP_GENERAL = "1"

        /** Runs the stand-in alone: `BackendStandIn [port]` (default 8081, as the app's default URL). */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = BackendStandIn().start(args.firstOrNull()?.toInt() ?: 8081)
            println("Backend stand-in en ${backend.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
