package com.gardezo.teneta.standin

import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.gardezo.teneta.MainActivity
import com.gardezo.teneta.R
import com.github.mikephil.charting.charts.LineChart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The host's part of a run (Robolectric stands in for the phone): plugs in the detector board
 * stand-in, starts MainActivity as Android does, lets the app take readings for a few seconds of
 * main-looper time and prints what the chart screen shows and what the board received.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DetectorBoard.Manager::class, DetectorBoard.Connection::class])
class AppStart {
    @Test
    fun run() {
        val board = DetectorBoard(mapOf(433f to -45, 868f to -60, 915f to -50)).attach(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        DetectorBoard.idleUntil(3000)
        val activity = controller.get()
        val values = activity.findViewById<LineChart>(R.id.graph).data?.getDataSetByIndex(0)?.values.orEmpty()
        val highest = values.maxByOrNull { it.y }
        println("Connection:  " + activity.findViewById<TextView>(R.id.connection_state).text)
        println("Chart:       ${values.size} points, highest ${highest?.y} at ${highest?.x} MHz")
        println("Label:       " + activity.findViewById<TextView>(R.id.currentFreqData).text)
        controller.pause().stop().destroy()
        board.stop()
        println("Board got:   " + board.commands.joinToString(" "))
    }
}
