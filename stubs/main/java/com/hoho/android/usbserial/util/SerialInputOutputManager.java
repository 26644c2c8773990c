/*
 * Stand-in for usb-serial-for-android's SerialInputOutputManager (not served by any registry
 * here), written from this app's calls: a thread that reads the port until stop and hands each
 * chunk to the listener, or the failure that ended the reading.
 */
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.util.Arrays;

public class SerialInputOutputManager implements Runnable {
    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private final UsbSerialPort port;
    private final Listener listener;
    private int readBufferSize = 4096;
    private int writeBufferSize = 4096;
    private volatile boolean running = false;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public int getReadBufferSize() { return readBufferSize; }

    public void setReadBufferSize(int size) { readBufferSize = size; }

    /** Kept only: this app writes to the port directly. */
    public int getWriteBufferSize() { return writeBufferSize; }

    public void setWriteBufferSize(int size) { writeBufferSize = size; }

    public void start() {
        if (running) throw new IllegalStateException("Already started");
        running = true;
        new Thread(this, "SerialInputOutputManager").start();
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[readBufferSize];
        try {
            while (running) {
                int length = port.read(buffer);
                if (length > 0 && running) {
                    listener.onNewData(Arrays.copyOf(buffer, length));
                }
            }
        } catch (Exception e) {
            // A failure after stop is the port being closed under the read.
            if (running) {
                running = false;
                listener.onRunError(e);
            }
        }
    }
}
