package com.gardezo.teneta.standin

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress

/**
 * Stand-in for the file server that lists the firmware files: an HTTP server on 127.0.0.1 that
 * serves [folder]. GET [listUrl] answers the folder's files, sorted by name, as a JSON array of
 * objects with "name"; GET [downloadUrl] followed by a file's name answers that file's bytes, or
 * 404 when the folder no longer holds it.
 */
class FileServer(private val folder: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val listUrl get() = "http://127.0.0.1:${server.address.port}/contents/"
    val downloadUrl get() = "http://127.0.0.1:${server.address.port}/raw/"

    init {
        server.createContext("/contents/") { exchange ->
            val files = folder.listFiles().orEmpty().filter { it.isFile }.sortedBy { it.name }
            val body = JSONArray(files.map { JSONObject().put("name", it.name) }).toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/raw/") { exchange ->
            val file = File(folder, exchange.requestURI.path.removePrefix("/raw/"))
            if (file.isFile && file.parentFile == folder) {
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
