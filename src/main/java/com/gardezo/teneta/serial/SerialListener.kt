/*
 * Callback contract for received serial bytes and read errors.
 */
package com.gardezo.teneta.serial

interface SerialListener {
    fun onNewData(data: ByteArray?)
    fun onRunError(e: Exception?)
}
