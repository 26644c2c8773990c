/*
 * Opens the first port of the first USB serial driver the usb-serial prober finds, at 115200 baud,
 * 8 data bits, 1 stop bit and no parity. A SerialInputOutputManager then hands received bytes and
 * read errors on to the SerialListener. connectToDevice must complete before send or
 * closeConnection act, and the connected flag guards both. A read error sets connectionLoss, which
 * blocks send until connectToDevice or resetConnectionLost clears it.
 */
package com.gardezo.teneta.serial

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import com.gardezo.teneta.APP_ACTIVITY
import com.gardezo.teneta.R
import com.gardezo.teneta.getStr
import com.gardezo.teneta.snackText
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber
import com.hoho.android.usbserial.util.SerialInputOutputManager
import timber.log.Timber

class SerialManager(
    context: Context,
    private val listener: SerialListener
) : SerialInputOutputManager.Listener {

    private var usbManager: UsbManager =
        context.getSystemService(Context.USB_SERVICE) as UsbManager

    /**
     * Assigned only by connectToDevice; closeConnection and send use them only while connected is
     * true.
     */
    private lateinit var usbDriver: UsbSerialDriver
    private lateinit var usbConnection: UsbDeviceConnection
    private lateinit var usbPort: UsbSerialPort
    private var usbIoManager: SerialInputOutputManager? = null
    private var connected = false
    private var connectionLoss = false

    private fun usbDeviceAvailable(): Boolean {
        return UsbSerialProber.getDefaultProber().findAllDrivers(usbManager).isNotEmpty()
    }

    /**
     * Permission is asked for asynchronously through the broadcast PendingIntent, so the result is
     * not known when this returns.
     */
    private fun requestUsbPermission() {
        val permissionIntent = Intent(ACTION_USB_PERMISSION)
        val usbPermissionIntent =
            PendingIntent.getBroadcast(APP_ACTIVITY, 0, permissionIntent, PendingIntent.FLAG_IMMUTABLE)
        val availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager)

        if (!usbDeviceAvailable()) {
            return
        }

        val driver = availableDrivers[0]
        // openDevice returns null when permission is missing, so permission is requested only
        // then. A connection opened for this check is closed again.
        if (usbManager.openDevice(driver.device)?.apply { close() } == null) {
            usbManager.requestPermission(driver.device, usbPermissionIntent)
        }
    }

    fun connectToDevice() {
        requestUsbPermission()
        val availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager)
        if (!usbDeviceAvailable()) {
            return
        }

        usbDriver = availableDrivers[0]
        // Without permission openDevice gives null, and connectToDevice returns with connected
        // unchanged; a call right after a fresh request can end here.
        val usbConn = usbManager.openDevice(usbDriver.device)
            ?: return
        usbConnection = usbConn

        usbPort = usbDriver.ports[0]
        usbPort.apply {
            open(usbConnection)
            setParameters(
                115_200,
                UsbSerialPort.DATABITS_8,
                UsbSerialPort.STOPBITS_1,
                UsbSerialPort.PARITY_NONE
            )
        }

        // The manager calls back into onNewData and onRunError below, using 2048-byte read and
        // write buffers.
        usbIoManager = SerialInputOutputManager(usbPort, this).apply {
            readBufferSize = BUFFER_SIZE
            writeBufferSize = BUFFER_SIZE
            start()
        }

        // Reached only if every step above succeeded, so isConnected reports true only after
        // reading has started.
        connected = true
        connectionLoss = false
    }

    fun closeConnection() {
        if (connected) {
            // Reading stops before the connection and port are closed; when not connected the call
            // does nothing.
            usbIoManager?.stop()
            usbConnection.close()
            usbPort.close()
            connected = false
        }
    }

    fun isConnected(): Boolean {
        return connected
    }

    fun isConnectionLost(): Boolean {
        return connectionLoss
    }

    /**
     * Lets send write again after a read error without reopening the port.
     */
    fun resetConnectionLost() {
        connectionLoss = false
    }

    override fun onNewData(data: ByteArray) {
        listener.onNewData(data)
    }

    override fun onRunError(e: Exception) {
        // The listener runs before the flag is set, so isConnectionLost still returns false inside
        // its callback.
        listener.onRunError(e)
        connectionLoss = true
    }

    fun send(command: String){
        // Every command is logged at error level, whether or not it is sent.
        Timber.e(command)

        // Each command ends with a newline, and the write times out after 1500 ms. After a read
        // error the port is not written to.
        if (connected && !connectionLoss)
            usbPort.write("$command\n".toByteArray(), 1500)
        else
            snackText(getStr(R.string.cant_send_command))
    }

    companion object {
        private const val ACTION_USB_PERMISSION = "com.hoho.android.usbserial.GRANT_USB"
        private const val BUFFER_SIZE = 2048
    }
}
