package com.gardezo.teneta

// To access main activity from any place in the code
lateinit var APP_ACTIVITY: MainActivity


const val DETECT_MODE_RSSI = 0
const val DETECT_MODE_LORA = 1
const val DETECT_MODE_RSSI_LORA = 2

/**
 * Band bounds for each range; getIndexByFrequency's offsets are worked out from the same lower
 * limits, so changing one means changing the other.
 */
const val MIN_FREQ_433: Float = 370f
const val MAX_FREQ_433: Float = 580f

const val MIN_FREQ_915: Float = 740f
const val MAX_FREQ_915: Float = 1020f

const val MIN_FREQ_2400: Float = 2400f
const val MAX_FREQ_2400: Float = 2500f

const val MIN_RSSI = -125
const val MAX_RSSI = -30


const val OTA_FILE_UI_PREFIX = "ui"
const val OTA_FILE_SUBSYS_PREFIX = "subsys"

const val OTA_UI = 1
const val OTA_SUBSYS = 0

const val OTA_UI_NAME = "T_UI"
const val OTA_SUBSYS_NAME = "TenetaOTA"
