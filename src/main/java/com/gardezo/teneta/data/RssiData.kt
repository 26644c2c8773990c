package com.gardezo.teneta.data

import com.gardezo.teneta.MIN_FREQ_433
import com.gardezo.teneta.MIN_RSSI

/**
 * These defaults are what observers see before the sensor reports anything.
 */
data class RssiData(val frequency: Float = MIN_FREQ_433 ,  //Current Frequency from sensor
                    val rssi: Int = MIN_RSSI) // Current rssi from sensor
