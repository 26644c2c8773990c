package com.gardezo.teneta.data

/**
 * These defaults are what observers see before the sensor reports anything.
 */
data class RssiData(val frequency: Float = 370.0f ,  //Current Frequency from sensor
                    val rssi: Int = -125) // Current rssi from sensor
