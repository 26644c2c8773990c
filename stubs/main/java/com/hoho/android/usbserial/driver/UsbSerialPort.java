/*
 * Stand-in for usb-serial-for-android's UsbSerialPort (not served by any registry here), written
 * from this app's calls: a CDC serial port on Android's USB host API. open claims the interface,
 * setParameters sends the CDC line coding, write is a bulk transfer on the OUT endpoint, and read
 * waits for one packet from the IN endpoint through a UsbRequest.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class UsbSerialPort {
    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    private static final int SET_LINE_CODING = 0x20;
    private static final int CLASS_INTERFACE_OUT = UsbConstants.USB_TYPE_CLASS | 0x01;

    private final UsbInterface usbInterface;
    private final UsbEndpoint readEndpoint;
    private final UsbEndpoint writeEndpoint;
    private UsbDeviceConnection connection;
    private UsbRequest readRequest;

    UsbSerialPort(UsbInterface usbInterface, UsbEndpoint readEndpoint, UsbEndpoint writeEndpoint) {
        this.usbInterface = usbInterface;
        this.readEndpoint = readEndpoint;
        this.writeEndpoint = writeEndpoint;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        if (this.connection != null) throw new IOException("Already open");
        if (!connection.claimInterface(usbInterface, true)) throw new IOException("Could not claim interface");
        UsbRequest request = new UsbRequest();
        if (!request.initialize(connection, readEndpoint)) {
            connection.releaseInterface(usbInterface);
            throw new IOException("Could not set up the read request");
        }
        this.connection = connection;
        this.readRequest = request;
    }

    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        checkOpen();
        // CDC line coding: baud rate (little endian), stop bits (0 means one), parity, data bits.
        byte[] lineCoding = {
            (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
            (byte) (stopBits == STOPBITS_1 ? 0 : stopBits), (byte) parity, (byte) dataBits
        };
        int sent = connection.controlTransfer(CLASS_INTERFACE_OUT, SET_LINE_CODING, 0, usbInterface.getId(),
                lineCoding, lineCoding.length, 5000);
        if (sent < 0) throw new IOException("Setting the line coding failed");
    }

    public void write(byte[] src, int timeout) throws IOException {
        checkOpen();
        int offset = 0;
        while (offset < src.length) {
            byte[] chunk = Arrays.copyOfRange(src, offset, src.length);
            int written = connection.bulkTransfer(writeEndpoint, chunk, chunk.length, timeout);
            if (written <= 0) throw new IOException("Write failed after " + offset + " of " + src.length + " bytes");
            offset += written;
        }
    }

    /** Waits for one packet from the device and returns its length. */
    public int read(byte[] dest) throws IOException {
        checkOpen();
        int length = Math.min(dest.length, readEndpoint.getMaxPacketSize());
        ByteBuffer buffer = ByteBuffer.wrap(dest, 0, length);
        if (!readRequest.queue(buffer)) throw new IOException("Reading from the device failed");
        if (connection.requestWait() != readRequest) throw new IOException("Waiting for the device failed");
        return buffer.position();
    }

    public void close() throws IOException {
        checkOpen();
        readRequest.close();
        connection.releaseInterface(usbInterface);
        connection.close();
        connection = null;
        readRequest = null;
    }

    private void checkOpen() throws IOException {
        if (connection == null) throw new IOException("Port not open");
    }
}
