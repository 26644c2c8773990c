/*
 * Hosts the single screen and turns the detector's serial output into view-model updates. onCreate
 * publishes the activity in APP_ACTIVITY, opens the serial link, reports whether it connected and
 * shows MainFragment. The serial manager then calls back in two ways. onNewData receives raw
 * bytes, splits them into lines and parses each line into a frequency/RSSI pair. onRunError closes
 * the link and marks USB as disconnected. onDestroy also closes the link.
 */
package com.gardezo.teneta

import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.gardezo.teneta.data.DetectorViewModel
import com.gardezo.teneta.main.MainFragment
import com.gardezo.teneta.serial.SerialListener
import com.gardezo.teneta.serial.SerialManager
import timber.log.Timber

class MainActivity : AppCompatActivity(), SerialListener  {
    lateinit var serialManager: SerialManager
    lateinit var sharedPref: SharedPreferences
    private val detectorViewModel: DetectorViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_main)

        // Must be set before replaceFragment and the other Utils helpers run, since they all reach
        // the activity through APP_ACTIVITY.
        APP_ACTIVITY = this
        sharedPref = getSharedPreferences("TENETA_PREFS", MODE_PRIVATE)
        Timber.plant(Timber.DebugTree())

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainView)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        serialManager = SerialManager(this, this)
        serialManager.connectToDevice()

        detectorViewModel.updateUsbConnected(serialManager.isConnected())
        replaceFragment(MainFragment(), false)
    }
    override fun onDestroy() {
        super.onDestroy()
        serialManager.closeConnection()

    }

    override fun onNewData(data: ByteArray?) {
        // Posts the work to the UI thread so the view-model is updated there, whatever thread
        // delivered the bytes.
        runOnUiThread {
            try {
                if(data != null) {
                    val dataString = String(data)
                    // One chunk may hold several lines; any line that fails to parse yields null
                    // and is skipped.
                    val lines = dataString.split("\n")
                    for (line in lines) {
                        parseMessage(line)?.let { (frequency, rssi) ->
                            detectorViewModel.updateRssiData(frequency, rssi)
                        }
                    }
                }

            } catch (e: Exception) {
                Timber.e(e.toString())
            }
        }
    }

    override fun onRunError(e: Exception?) {
        runOnUiThread {
            serialManager.closeConnection()
            detectorViewModel.updateUsbConnected(false)
        }
    }

    // Parses a line of the form F<frequency>R<rssi>E
    private fun parseMessage(message: String): Pair<Float, Int>? {

        val fIndex = message.indexOf('F')
        val rIndex = message.indexOf('R')
        val eIndex = message.indexOf('E')

        // For example, "F433.5R-87E" gives fIndex 0, rIndex 6 and eIndex 10, so freqStr is
        // "433.5", rssiStr is "-87" and the result is Pair(433.5f, -87). If the markers arrive out
        // of order, substring throws, and the catch in onNewData logs it.
        if (fIndex == -1 || rIndex == -1 || eIndex == -1) {
            return null
        }

        val freqStr = message.substring(fIndex + 1, rIndex)
        val rssiStr = message.substring(rIndex + 1, eIndex)

        val freq = freqStr.toFloatOrNull()
        val rssi = rssiStr.toIntOrNull()

        return if (freq != null && rssi != null) {
            Pair(freq, rssi)
        } else {
            null
        }
    }
}
