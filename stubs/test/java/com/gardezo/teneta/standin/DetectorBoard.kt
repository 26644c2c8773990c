package com.gardezo.teneta.standin

import android.content.Context
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbManager
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbDeviceConnection
import org.robolectric.shadows.ShadowUsbManager
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlin.random.Random

/**
 * Stand-in for the detector board on USB serial. To Android it is a USB device with one interface
 * holding a bulk IN and a bulk OUT endpoint, attached with permission. It takes the app's commands
 * (lines ending in "\n") from the bulk transfers on the connection the app opened, and answers as
 * the board does: after RSSI it sweeps its range at its step with lines F<MHz>R<rssi>E until DEF;
 * R<min>+<max>E sets the range and ST<n>E the step to n/1000 MHz, both from the next sweep on.
 * Readings come from [transmitters] (MHz to dBm), falling off by 6 dB a MHz, over a noise floor.
 * Lines go out in whole packets of the IN endpoint's size, padded with "\n". fail() kills the
 * line: the board stops, writes to it fail and the app's pending read breaks. Every command
 * received is kept in [commands]. Register both shadows, [Manager] and [Connection].
 */
class DetectorBoard(transmitters: Map<Float, Int>, private var rangeTenths: IntRange = 3700..10200) {
    val transmitters: MutableMap<Float, Int> = ConcurrentHashMap(transmitters)
    val commands: MutableList<String> = CopyOnWriteArrayList()
    private val device: UsbDevice = UsbDevice.Builder(
        "/dev/bus/usb/001/002", 0x0483, 0x5740, 0, 0, 0, "Teneta", "RF detector", "1.0",
        arrayOf(UsbConfiguration(1, "serial", 0, 100).apply {
            setInterfaces(arrayOf(UsbInterface(0, 0, "CDC data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0).apply {
                setEndpoints(arrayOf(
                    UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, PACKET_SIZE, 0),
                    UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, PACKET_SIZE, 0)))
            }))
        }),
        "0001", false, false, false, false, false
    ).build(IUsbSerialReader.Default())
    private val connections = CopyOnWriteArrayList<UsbDeviceConnection>()
    private val received = StringBuilder()
    private val outbox = ConcurrentLinkedQueue<String>()
    private val random = Random(7)
    @Volatile private var stepTenths = 10
    private var sweep: Iterator<String> = emptyList<String>().iterator()
    private var carried: String? = null
    @Volatile private var streaming = false
    @Volatile private var running = false
    private var thread: Thread? = null

    /** Plugs the board in: the app finds it on its next look at the USB devices. */
    fun attach(context: Context): DetectorBoard {
        attached = this
        shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        running = true
        thread = Thread(::run, "detector-board").apply { start() }
        return this
    }

    /** Sends these lines as they are, before the next sweep line, whether streaming or not. */
    fun send(vararg lines: String) = lines.forEach { outbox.add(it + "\n") }

    fun fail() {
        running = false
        thread?.join()
    }

    fun stop() {
        fail()
        attached = null
    }

    private fun run() {
        while (running) {
            if (!sendPacket()) Thread.sleep(2)
        }
    }

    @Synchronized
    private fun receive(data: ByteArray, length: Int): Int {
        if (!running) return -1
        for (c in String(data, 0, length)) {
            if (c != '\n') received.append(c) else command(received.toString().also { received.clear() })
        }
        return length
    }

    private fun command(command: String) {
        commands.add(command)
        when {
            command == "RSSI" -> streaming = true
            command == "DEF" -> streaming = false
            command.startsWith("ST") && command.endsWith("E") ->
                command.substring(2, command.length - 1).toIntOrNull()?.let { stepTenths = maxOf(1, it / 100) }
            command.startsWith("R") && command.endsWith("E") && "+" in command -> {
                val (min, max) = command.substring(1, command.length - 1).split("+")
                if (min.toIntOrNull() != null && max.toIntOrNull() != null) rangeTenths = min.toInt() * 10..max.toInt() * 10
            }
        }
    }

    /** The board's reading at a frequency in tenths of a MHz. */
    private fun rssiAt(tenths: Int): Int {
        val noise = NOISE_FLOOR + random.nextInt(4)
        val signal = transmitters.maxOfOrNull { (mhz, dbm) -> dbm - (abs(tenths - mhz * 10) * 0.6f).toInt() } ?: noise
        return maxOf(noise, signal).coerceIn(-125, -30)
    }

    private fun nextLine(): String {
        outbox.poll()?.let { return it }
        if (!streaming) return ""
        if (!sweep.hasNext()) {
            sweep = rangeTenths.step(stepTenths).filter { t -> BANDS.any { t in it } }.map { t ->
                "F${t / 10}${if (t % 10 != 0) ".${t % 10}" else ""}R${rssiAt(t)}E\n"
            }.iterator()
            if (!sweep.hasNext()) return ""
        }
        return sweep.next()
    }

    /** Sends one packet of whole lines to the connection the app reads; false if none was due. */
    private fun sendPacket(): Boolean {
        val packet = StringBuilder()
        while (true) {
            val line = carried ?: nextLine()
            carried = null
            if (line.isEmpty()) break
            if (packet.length + line.length > PACKET_SIZE) { carried = line; break }
            packet.append(line)
        }
        if (packet.isEmpty()) return false
        while (packet.length < PACKET_SIZE) packet.append('\n')
        val bytes = packet.toString().toByteArray()
        while (running) {
            for (connection in connections.reversed()) {
                try {
                    shadowOf(connection).writeIncomingData(bytes)
                    Thread.sleep(1)
                    return true
                } catch (e: IllegalStateException) {
                    // No read request on this connection: not the one the app reads.
                }
            }
            Thread.sleep(5)
        }
        return true
    }

    /** Hands the board each connection that the app opens to it. */
    @Implements(UsbManager::class)
    class Manager : ShadowUsbManager() {
        @Implementation
        override fun openDevice(device: UsbDevice?): UsbDeviceConnection? =
            super.openDevice(device)?.also { connection -> attached?.takeIf { it.device == device }?.connections?.add(connection) }
    }

    /** Hands the board what the app writes to it. */
    @Implements(UsbDeviceConnection::class)
    class Connection : ShadowUsbDeviceConnection() {
        @Implementation
        override fun bulkTransfer(endpoint: UsbEndpoint?, buffer: ByteArray?, length: Int, timeout: Int): Int =
            attached?.receive(buffer!!, length) ?: super.bulkTransfer(endpoint, buffer, length, timeout)
    }

    companion object {
        const val PACKET_SIZE = 64
        const val NOISE_FLOOR = -110
        private val BANDS = listOf(3700..5800, 7400..10200, 24000..25000)
        @Volatile var attached: DetectorBoard? = null

        /** Runs the main looper in 20 ms steps, giving the board time to answer, until done or timeout. */
        fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean = { false }) {
            val end = System.nanoTime() + timeoutMs * 1_000_000
            while (!done() && System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(5)
            }
        }
    }
}
