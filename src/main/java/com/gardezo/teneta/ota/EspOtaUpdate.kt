/*
 * Pushes a file to an ESP device in two phases and returns 0 on success or 1 on any failure.
 * startUpdate sends one UDP line with a command code, the local TCP port, the file size and the
 * file's MD5, then waits for the device to reply exactly "OK". startTcpConnection then listens on
 * that same port for the device to connect back. Over that connection, sendFile streams the file
 * while addLog shows the percentage in the TextView. The sockets are fields so that both sendFile
 * and the finally block can close them.
 */
package com.gardezo.teneta.ota

import android.widget.TextView
import com.gardezo.teneta.R
import com.gardezo.teneta.getStr
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.security.MessageDigest

class EspOtaUpdate(
    private val espIp: String,
    private val espPort: Int = 8266,
    private val hostPort: Int = (10000..60000).random(),
    private val filePath: String,
    private val isSpiffs: Boolean = false,
    private val otaLog: TextView
) {
    /**
     * First field of the UDP line: 100 when isSpiffs is set, otherwise the value of flash, which
     * is 0.
     */
    private val spiffs = 100
    private var flash = 0
    private var serverSocket: ServerSocket? = null
    private var clientSocket: Socket? = null

    /**
     * Each message replaces the previous text, set on the view's thread. If setting it throws,
     * the message is still logged.
     */
    private fun addLog(message: String) {
        try {
            otaLog.post { otaLog.text = message }
        } catch (e: Exception) {
            Timber.e(e.toString())
        }

        Timber.d(message)
    }

    /**
     * Blocks for up to 10 s waiting for the UDP reply and up to 20 s waiting for the connection
     * back, plus a pause for each chunk sent.
     */
    fun startUpdate(): Int {
        val cmd = if (isSpiffs) spiffs else flash
        val file = File(filePath)

        if (!file.exists()) {
            addLog(getStr(R.string.file_not_found) + filePath)
            return 1
        }

        val fileSize = file.length()
        val md5 = calculateMd5(file)
        // For example, flash mode with port 34567 and a 4096-byte file gives "0 34567 4096 "
        // followed by 32 hex digits and a newline.
        val message = "$cmd $hostPort $fileSize $md5\n"

        try {
            val udpSocket = DatagramSocket()
            val address = InetAddress.getByName(espIp)
            val messageBytes = message.toByteArray()
            val request = DatagramPacket(messageBytes, messageBytes.size, address, espPort)
            udpSocket.send(request)

            // Wait for response
            udpSocket.soTimeout = 10000
            val buffer = ByteArray(128)
            val response = DatagramPacket(buffer, buffer.size)

            try {
                udpSocket.receive(response) // Will throw SocketTimeoutException if no response
            } catch (e: SocketTimeoutException) {
                addLog(getStr(R.string.no_response_from_device))
                udpSocket.close()
                return 1
            }

            // Only the bytes actually received are decoded, so a reply carrying a trailing newline
            // or any other text fails the check below.
            val responseMsg = String(response.data, 0, response.length, charset = Charsets.UTF_8)

            if (responseMsg != "OK") {
                addLog(getStr(R.string.bad_response) + responseMsg)
                udpSocket.close()
                return 1
            }

            udpSocket.close()
            return startTcpConnection(file, fileSize)
        } catch (e: Exception) {
            e.printStackTrace()
            addLog(getStr(R.string.error) + e.message)
            return 1
        }
    }

    private fun startTcpConnection(file: File, fileSize: Long): Int {
        Timber.d("Start connection")

        try {
            serverSocket = ServerSocket(hostPort)
            serverSocket?.soTimeout = 20000

            clientSocket = serverSocket?.accept()
            val outputStream = clientSocket?.getOutputStream()
            // The result of sendFile is passed straight back; the done message appears only when
            // it returned 0.
            val result = sendFile(file, outputStream!!, fileSize)
            if (result == 0) {
                addLog(getStr(R.string.update_done))
            }

            return result

        } catch (e: SocketTimeoutException) {
            addLog(getStr(R.string.device_did_not_connect_back_within_the_timeout_period))
            return 1
        } catch (e: Exception) {
            // Any other error falls through to return 1 after the finally block has closed both
            // sockets.
            e.printStackTrace()
        } finally {
            serverSocket?.close()
            clientSocket?.close()
        }

        return 1
    }

    private fun sendFile(file: File, outputStream: OutputStream, fileSize: Long): Int {
        try {
            FileInputStream(file).use { fileInputStream ->
                val buffer = ByteArray(1460)
                var bytesRead: Int
                var totalBytesRead: Long = 0

                while (fileInputStream.read(buffer).also { bytesRead = it } != -1) {
                    try {
                        outputStream.write(buffer, 0, bytesRead)
                    } catch (e: Exception) {
                        Timber.e("Err" + e.message)
                        addLog(getStr(R.string.connection_lost))
                        serverSocket?.close()
                        clientSocket?.close()
                        return 1
                    }

                    totalBytesRead += bytesRead
                    // For example, after 2920 of 4096 bytes the fraction is about 0.713, shown as
                    // 71%. An empty file never enters the loop, so this division never runs with a
                    // zero size.
                    updateProgress(totalBytesRead.toFloat() / fileSize)

                    // With 1460 bytes per 35 ms, the pauses alone cap the rate at roughly 41.7 KB
                    // per second.
                    Thread.sleep(35L)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return 1
        }

        return 0
    }

    private fun updateProgress(progress: Float) {
        addLog(getStr(R.string.uploading) + (progress * 100).toInt() + "%")
    }

    private fun calculateMd5(file: File): String {
        val buffer = ByteArray(1024)
        val md5 = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { inputStream ->
            var read: Int
            while (inputStream.read(buffer).also { read = it } != -1) {
                md5.update(buffer, 0, read)
            }
        }

        val md5Bytes = md5.digest()
        // Each of the 16 digest bytes becomes two lowercase hex digits; a negative byte such as -1
        // formats as "ff", so the result is always 32 characters.
        return md5Bytes.joinToString("", transform = { "%02x".format(it) })
    }
}
