/*
 * Stand-in for the app's API server at https://siga.example (not reachable here). It serves what
 * SigaApi declares, GET /siga/api2/pint and POST /siga/api2/rating, plus the pictures the page
 * urls point to, GET /img/<imgid>.png. Its 40 pictures are generated in memory: imgid 1001 to
 * 1040, odd ones in category 1 and even ones in category 2, with rv, rt and random drawn from a
 * java.util.Random seeded with 42. Votes are kept per usercode. Only the JDK is used, so it also
 * runs inside Robolectric's sandbox.
 */
package com.meldetro.siga.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Random
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

class SigaStubServer(private val pageSize: Int = 12) {

    private class Pic(val imgid: Long, val catid: Int, var rv: Int, val rt: Float, val random: Int)

    private class Vote(val vote: Int, val time: Long)

    private val pics: List<Pic> = Random(42L).let { r ->
        (1..40).map { i -> Pic(1000L + i, 2 - i % 2, r.nextInt(100), r.nextInt(1000) / 100f, r.nextInt(1_000_000)) }
    }

    // usercode -> imgid -> that user's latest vote. Requests are handled one at a time on the
    // server's dispatcher thread.
    private val votes = HashMap<String, HashMap<Long, Vote>>()
    private var lastVoteTime = 0L
    private var server: HttpServer? = null
    private var port = 0

    val baseUrl: String
        get() = "http://127.0.0.1:$port"

    /** Binds 127.0.0.1 on port (0 picks a free one) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        this.port = s.address.port
        return this.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val method = ex.requestMethod
        when {
            method == "GET" && path == "/siga/api2/pint" -> send(ex, 200, JSON, page(params(ex.requestURI.rawQuery), host(ex)))
            method == "POST" && path == "/siga/api2/rating" ->
                send(ex, 200, JSON, rating(params(String(ex.requestBody.readBytes(), Charsets.UTF_8))))
            method == "GET" && path.startsWith("/img/") && path.endsWith(".png") -> {
                val imgid = path.substring(5, path.length - 4).toLongOrNull()
                val pic = pics.find { it.imgid == imgid }
                if (pic == null) send(ex, 404, "text/plain", "No such picture") else send(ex, 200, "image/png", png(pic.imgid))
            }
            else -> send(ex, 404, "text/plain", "Not found")
        }
    }

    private fun page(p: Map<String, String>, host: String): String {
        val sort = p["sort"] ?: ""
        val page = p["page"]?.toInt() ?: 1
        val cat = p["catid"]?.toInt()
        val user = votes[p["usercode"] ?: ""] ?: emptyMap<Long, Vote>()
        val inCat = pics.filter { cat == null || it.catid == cat }
        val sorted = when (sort) {
            "hot" -> inCat.sortedWith(compareByDescending<Pic> { it.rt }.thenByDescending { it.imgid })
            "new", "last" -> inCat.sortedByDescending { it.imgid }
            "top" -> inCat.sortedWith(compareByDescending<Pic> { it.rv }.thenByDescending { it.imgid })
            "fav" -> inCat.filter { user[it.imgid]?.vote == 1 }.sortedByDescending { user[it.imgid]!!.time }
            "rnd" -> inCat.sortedByDescending { it.random }
            else -> return "{\"sort\":${str(sort)},\"success\":false,\"message\":${str("Unknown sort: $sort")}," +
                    "\"page\":$page,\"has_next\":false,\"has_prev\":false}"
        }
        // rd is the time of this user's vote on the picture, 0 when there is none.
        val pints = sorted.drop((page - 1) * pageSize).take(pageSize).joinToString(",") {
            val v = user[it.imgid]
            "{\"imgid\":${it.imgid},\"rv\":${it.rv},\"rt\":${it.rt},\"rd\":${v?.time ?: 0}," +
                    "\"url\":${str("http://$host/img/${it.imgid}.png")},\"my_vote\":${v?.vote ?: 0},\"random\":${it.random}}"
        }
        return "{\"sort\":${str(sort)},\"success\":true,\"message\":\"\",\"page\":$page," +
                "\"has_next\":${page * pageSize < sorted.size},\"has_prev\":${page > 1},\"pints\":[$pints]}"
    }

    private fun rating(p: Map<String, String>): String {
        val imgid = p["imgid"]?.toLongOrNull() ?: 0L
        val vote = p["my_vote"]?.toInt() ?: 0
        val pic = pics.find { it.imgid == imgid }
            ?: return "{\"success\":false,\"message\":${str("Unknown imgid: ${p["imgid"]}")}," +
                    "\"imgid\":$imgid,\"rv\":0,\"my_vote\":0}"
        val user = votes.getOrPut(p["usercode"] ?: "") { HashMap() }
        pic.rv += vote - (user[imgid]?.vote ?: 0)
        lastVoteTime = maxOf(System.currentTimeMillis(), lastVoteTime + 1)
        user[imgid] = Vote(vote, lastVoteTime)
        return "{\"success\":true,\"message\":\"\",\"imgid\":$imgid,\"rv\":${pic.rv},\"my_vote\":$vote}"
    }

    private fun host(ex: HttpExchange) = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"

    private fun params(s: String?): Map<String, String> =
        s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }

    // A JSON string literal.
    private fun str(s: String) = buildString {
        append('"')
        for (c in s) when {
            c == '"' || c == '\\' -> append('\\').append(c)
            c < ' ' -> append(String.format("\\u%04x", c.code))
            else -> append(c)
        }
        append('"')
    }

    private fun send(ex: HttpExchange, code: Int, type: String, body: String) =
        send(ex, code, "$type; charset=utf-8", body.toByteArray(Charsets.UTF_8))

    private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    // A 64x64 8-bit RGB PNG in one colour derived from imgid.
    private fun png(imgid: Long): ByteArray {
        val size = 64
        val rgb = byteArrayOf((imgid * 53 % 256).toByte(), (imgid * 97 % 256).toByte(), (imgid * 151 % 256).toByte())
        val idat = ByteArrayOutputStream()
        DeflaterOutputStream(idat).use { z ->
            repeat(size) {
                z.write(0) // filter type None
                repeat(size) { z.write(rgb) }
            }
        }
        val ihdr = ByteArrayOutputStream()
        DataOutputStream(ihdr).use { it.writeInt(size); it.writeInt(size); it.write(byteArrayOf(8, 2, 0, 0, 0)) }
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.write(byteArrayOf(-119, 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            for ((type, data) in listOf("IHDR" to ihdr.toByteArray(), "IDAT" to idat.toByteArray(), "IEND" to ByteArray(0))) {
                val typeAndData = type.toByteArray(Charsets.US_ASCII) + data
                out.writeInt(data.size)
                out.write(typeAndData)
                out.writeInt(CRC32().apply { update(typeAndData) }.value.toInt())
            }
        }
        return bytes.toByteArray()
    }

    private companion object {
        const val JSON = "application/json"
    }
}

/** Starts the stand-in on the port in args[0] (default 8080) and blocks. */
fun main(args: Array<String>) {
    val server = SigaStubServer()
    server.start(args.getOrNull(0)?.toInt() ?: 8080)
    println("Siga stand-in server at ${server.baseUrl}")
    Thread.currentThread().join()
}
