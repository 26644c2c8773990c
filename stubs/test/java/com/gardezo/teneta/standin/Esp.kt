package com.gardezo.teneta.standin

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.security.MessageDigest

/**
 * Stand-in for the ESP that takes firmware over Wi-Fi (espota): it listens for UDP on
 * 127.0.0.1:3232 and parses each invitation "<cmd> <port> <size> <md5>\n". It answers [answer]
 * (OK, another word, or nothing when null); after OK it connects to the app's TCP port on
 * 127.0.0.1, receives the announced size and checks it against the MD5. What it received is in
 * [invitation], [received] and [md5Matches].
 */
class Esp(@Volatile var answer: String? = "OK") : AutoCloseable {
    private val socket = DatagramSocket(InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT))
    @Volatile var invitation: String? = null
    @Volatile var received: ByteArray? = null
    @Volatile var md5Matches = false

    init {
        Thread({
            val buffer = ByteArray(256)
            while (!socket.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try { socket.receive(packet) } catch (e: Exception) { break }
                invite(String(packet.data, 0, packet.length), packet)
            }
        }, "esp").apply { isDaemon = true }.start()
    }

    private fun invite(message: String, from: DatagramPacket) {
        invitation = message
        val parts = message.trim().split(" ")
        val reply = answer ?: return
        socket.send(DatagramPacket(reply.toByteArray(), reply.toByteArray().size, from.socketAddress))
        if (reply != "OK" || parts.size != 4) return
        val (port, size, md5) = Triple(parts[1].toInt(), parts[2].toInt(), parts[3])
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            try {
                Socket("127.0.0.1", port).use { tcp ->
                    val data = tcp.getInputStream().readNBytes(size)
                    val digest = MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }
                    md5Matches = data.size == size && digest == md5
                    received = data
                }
                return
            } catch (e: java.net.ConnectException) {
                Thread.sleep(20)
            }
        }
    }

    override fun close() = socket.close()

    companion object {
        const val PORT = 3232
    }
}
