/*
 * Drives MainActivity under Robolectric, optionally with a DetectorBoard built from a map of MHz
 * to RSSI, and checks the main screen's views and the command strings the board records. start
 * attaches the board before the activity is built, and tearDown stops the board only after the
 * activity is destroyed. Helpers read views by id, the first chart data set's entries, the X axis
 * limit lines by position and the fragment in dataContainer, and click and back call idleUntil
 * after acting. commands dereferences board, so only tests started with a board read it.
 */
package com.gardezo.teneta

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.gardezo.teneta.graph.SpectrogramChart
import com.gardezo.teneta.main.FreqPlanFragment
import com.gardezo.teneta.main.MainFragment
import com.gardezo.teneta.main.MenuFragment
import com.gardezo.teneta.ota.OtaSelectFragment
import com.gardezo.teneta.standin.DetectorBoard
import com.gardezo.teneta.standin.DetectorBoard.Companion.idleUntil
import com.github.mikephil.charting.charts.LineChart
import com.skydoves.powerspinner.PowerSpinnerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DetectorBoard.Manager::class, DetectorBoard.Connection::class])
class MainScreenTest {
    private var board: DetectorBoard? = null
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val commands get() = board!!.commands

    private fun start(board: DetectorBoard? = null) {
        this.board = board?.attach(RuntimeEnvironment.getApplication())
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil(500)
    }

    @After
    fun tearDown() {
        // The first test destroys the activity itself, so the lifecycle is only run here when it
        // has not.
        if (!activity.isDestroyed) controller.pause().stop().destroy()
        board?.stop()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun string(id: Int) = activity.getString(id)
    private fun points() = view<LineChart>(R.id.graph).data?.getDataSetByIndex(0)?.values.orEmpty()
    /**
     * Takes the last entry at exactly that X, compared as a float, or null when no such entry or
     * no data set exists yet.
     */
    private fun reading(mhz: Float) = points().lastOrNull { it.x == mhz }?.y
    private fun fragment(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.dataContainer)
    private fun limitLines() = view<LineChart>(R.id.graph).xAxis.limitLines.associate { it.limit to it.label }
    private fun click(id: Int) = view<View>(id).performClick().also { idleUntil(400) }
    private fun back() = activity.onBackPressedDispatcher.onBackPressed().also { idleUntil(400) }

    private fun tap(chart: LineChart, mhz: Float) {
        // Maps mhz across the full view width, which matches LineChart's pixelX when its viewport
        // offsets are zero. For example, 433 on a 370..2500 axis that is 1000 px wide gives x ≈
        // 29.6.
        val x = (mhz - chart.xAxis.axisMinimum) / (chart.xAxis.axisMaximum - chart.xAxis.axisMinimum) * chart.width
        // LineChart selects only on the up event, picking the entry nearest in X.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, chart.height / 2f, 0))
        }
    }

    @Test
    fun connectsAtStartAndStreamsOnlyWhileTheChartIsShown() {
        start(DetectorBoard(mapOf(433f to -45)))
        idleUntil { commands.size >= 2 }
        assertEquals(string(R.string.connected), text(R.id.connection_state))
        assertEquals(R.drawable.baseline_usb_24, shadowOf(view<ImageButton>(R.id.usb_button).drawable).createdFromResId)
        assertEquals(listOf("RSSI", "RSSI"), commands)
        controller.pause().resume()
        controller.pause().stop().destroy()
        // Read in order: the pause adds DEF, the resume RSSI, the second pause DEF, and stopping
        // and destroying one more DEF.
        assertEquals(listOf("RSSI", "RSSI", "DEF", "RSSI", "DEF", "DEF"), commands)
    }

    @Test
    fun withoutDeviceCommandsShowSnackbarAndUsbButtonConnects() {
        start()
        assertEquals(string(R.string.disconnected), text(R.id.connection_state))
        view<PowerSpinnerView>(R.id.selectionSize).selectItemByIndex(1)
        idleUntil(300)
        assertEquals(string(R.string.cant_send_command), text(com.google.android.material.R.id.snackbar_text))

        // The board is attached only after a disconnected start, so the connection can come only
        // from the usb_button click.
        board = DetectorBoard(emptyMap()).attach(activity)
        click(R.id.usb_button)
        assertTrue(activity.serialManager.isConnected())
        assertEquals(string(R.string.connected), text(R.id.connection_state))
    }

    @Test
    fun readErrorClosesThePortAndShowsDisconnected() {
        start(DetectorBoard(mapOf(433f to -45)))
        idleUntil { reading(433f) == -45f }
        board!!.fail()
        val end = System.currentTimeMillis() + 8000
        // Waits on wall-clock time with Thread.sleep, up to 8000 ms, for the manager to report the
        // lost connection.
        while (!activity.serialManager.isConnectionLost() && System.currentTimeMillis() < end) Thread.sleep(10)
        activity.serialManager.send("DEF")
        idleUntil(8000) { !activity.serialManager.isConnected() }
        idleUntil(400)
        assertFalse(activity.serialManager.isConnected())
        assertEquals(string(R.string.disconnected), text(R.id.connection_state))
        assertEquals(string(R.string.cant_send_command), text(com.google.android.material.R.id.snackbar_text))
    }

    @Test
    fun chartShowsReadingsDropsMalformedLinesAndTheTappedLabelFollows() {
        start(DetectorBoard(mapOf(915f to -50), 7400..10200))
        // Only F433R-45E and F434R-52E are well formed. The lines with a bad frequency, a missing
        // F and a bad RSSI are dropped, so 440 stays at -125 like the untouched 370.
        board!!.send("F433R-45E", "F4x3R-70E", "R-80E", "F440R-6xE", "F434R-52E")
        idleUntil { reading(915f) == -50f && reading(434f) == -52f }
        assertEquals(-50f, reading(915f))
        assertEquals(-45f, reading(433f))
        assertEquals(-52f, reading(434f))
        assertEquals(-125f, reading(440f))
        assertEquals(-125f, reading(370f))

        tap(view(R.id.graph), 433f)
        // The tapped label prints the entry's float, -45.0, while after the F433R-70E update it
        // prints -70, so each string is checked exactly.
        assertEquals("433.0 Мгц. RSSI -45.0 ", text(R.id.currentFreqData))
        board!!.send("F433R-70E")
        idleUntil { text(R.id.currentFreqData) == "433.0 Мгц. RSSI -70 " }
        assertEquals("433.0 Мгц. RSSI -70 ", text(R.id.currentFreqData))

        assertEquals(View.GONE, view<View>(R.id.M2400).visibility)
        val lines = limitLines()
        for ((mhz, label) in mapOf(895f to "ORLAN 2", 867.95f to "MERLIN", 992.58f to "SUPERCAM 2", 915f to "FPV 915",
            433f to "FPV 433", 580f to "", 740f to "", 1020f to "")) assertEquals(label, lines[mhz])
    }

    @Test
    fun aReadingAt2400ShowsItsBandAndEachBandSendsItsRange() {
        start(DetectorBoard(mapOf(2440f to -50), 3700..25000))
        idleUntil { view<View>(R.id.M2400).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, view<View>(R.id.M2400).visibility)
        val axis = view<LineChart>(R.id.graph).xAxis
        // Each band must set the axis to exactly its pair and send R<first>+<second>E as the last
        // R command other than RSSI. For example, M433 gives R370+580E.
        for ((id, range) in listOf(R.id.M433 to (370 to 580), R.id.M915 to (740 to 1020), R.id.M2400 to (2400 to 2480), R.id.all to (370 to 2500))) {
            click(id)
            assertEquals(range.first.toFloat(), axis.axisMinimum)
            assertEquals(range.second.toFloat(), axis.axisMaximum)
            val command = "R${range.first}+${range.second}E"
            idleUntil { command in commands }
            assertEquals(command, commands.last { it.startsWith("R") && it != "RSSI" })
        }
    }

    @Test
    fun stepAndSelectionSizeAreSentToTheBoard() {
        start(DetectorBoard(mapOf(433.5f to -45)))
        view<PowerSpinnerView>(R.id.stepSize).selectItemByIndex(1)
        // Asserted without waiting, so the command must be recorded before selectItemByIndex
        // returns.
        assertEquals("ST100E", commands.last())
        idleUntil(8000) { reading(433.5f) == -45f }
        assertEquals(-45f, reading(433.5f))
        view<PowerSpinnerView>(R.id.stepSize).selectItemByIndex(0)
        assertEquals("ST1000E", commands.last())
        // After ST1000E, the entry at 433.5 is expected to be gone and 434 to read -48.
        idleUntil { reading(433.5f) == null }
        assertEquals(null, reading(433.5f))
        assertEquals(-48f, reading(434f))

        view<PowerSpinnerView>(R.id.selectionSize).selectItemByIndex(2)
        // In both checked cases the command is SL followed by the index plus one.
        assertEquals("SL3E", commands.last())
        view<PowerSpinnerView>(R.id.selectionSize).selectItemByIndex(0)
        assertEquals("SL1E", commands.last())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun spectrogramDrawsNewestRowsOnTopColouredByRssi() {
        start(DetectorBoard(mapOf(433f to -40)))
        val spectrogram = view<SpectrogramChart>(R.id.spectrogramChart)
        val threshold = view<PowerSpinnerView>(R.id.spectrogramTH)
        view<PowerSpinnerView>(R.id.graphType).selectItemByIndex(1)
        assertEquals(View.VISIBLE, spectrogram.visibility)
        assertEquals(View.VISIBLE, threshold.visibility)
        // Draws into a fresh bitmap on each call and samples the centre of one of 651 equal
        // columns for 370..1020 MHz. At a width of 651, 433 maps to column 63.
        fun pixel(mhz: Int, row: Int): Int {
            val bitmap = Bitmap.createBitmap(spectrogram.width, spectrogram.height, Bitmap.Config.ARGB_8888)
            spectrogram.draw(Canvas(bitmap))
            return bitmap.getPixel(((mhz - 370 + 0.5f) * spectrogram.width / 651).toInt(), row)
        }
        val floor = activity.getColor(R.color.color_on_primary)
        idleUntil(8000) { spectrogram.width > 0 && pixel(433, 0) != pixel(433, spectrogram.height - 1) }
        // shr 16 and 0xff is the red channel. The top row, which holds the newest data, must be
        // strongly red at 433.
        assertTrue((pixel(433, 0) shr 16 and 0xff) > 200)
        assertEquals(floor, pixel(700, 0))
        assertEquals(floor, pixel(900, 0))

        board!!.transmitters[433f] = -110
        idleUntil(8000) { pixel(433, 0) == floor }
        assertEquals(floor, pixel(433, 0))
        // After 433 falls to -110, the top row takes the floor colour, yet a red row stays within
        // the first 20, so older rows move down.
        assertTrue((0 until 20).any { (pixel(433, it) shr 16 and 0xff) > 200 })

        threshold.selectItemByIndex(0)
        assertEquals("Поріг: -125", threshold.text.toString())
        idleUntil(8000) { pixel(900, 0) != floor }
        assertNotEquals(floor, pixel(900, 0))
        assertEquals(floor, pixel(700, 0))
        board!!.transmitters[433f] = -101
        // Near blue means red above 60 and blue, the low byte, above 180.
        val nearBlue = { pixel(433, 0).let { (it shr 16 and 0xff) > 60 && (it and 0xff) > 180 } }
        idleUntil(8000, nearBlue)
        assertTrue(nearBlue())

        view<PowerSpinnerView>(R.id.graphType).selectItemByIndex(0)
        assertEquals(View.GONE, spectrogram.visibility)
        assertEquals(View.GONE, threshold.visibility)
    }

    @Test
    fun menuOpensFirmwareUpdateOrFrequencyPlanAndBackReturns() {
        start()
        // Back from OtaSelectFragment returns to MenuFragment, and two backs from FreqPlanFragment
        // reach MainFragment.
        click(R.id.menu_button)
        assertTrue(fragment() is MenuFragment)
        click(R.id.btnOta)
        assertTrue(fragment() is OtaSelectFragment)
        back()
        assertTrue(fragment() is MenuFragment)
        click(R.id.btnFrequencyPlan)
        assertTrue(fragment() is FreqPlanFragment)
        back()
        back()
        assertTrue(fragment() is MainFragment)
    }

    @Test
    fun frequencyPlanSavesFilledPairsAsChartLinesAndClears() {
        // Committed before start, so the pair is already stored when the activity is built, and
        // the limit line at 433.5 shows it at once.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TENETA_PREFS", Context.MODE_PRIVATE)
        prefs.edit().putString("name_1", "Alpha").putFloat("freq_1", 433.5f).commit()
        start()
        assertEquals("Alpha", limitLines()[433.5f])
        click(R.id.menu_button)
        click(R.id.btnFrequencyPlan)
        assertEquals("Alpha", text(R.id.degree_1))
        assertEquals("433.5", text(R.id.dist_1))
        assertEquals("0.0", text(R.id.dist_2))
        // Slot 2 has both parts, 3 only a name, 4 only a frequency and 5 the unparseable ".". Only
        // slot 2 may be saved.
        for ((id, value) in mapOf(R.id.degree_2 to "Beta", R.id.dist_2 to "868.1", R.id.degree_3 to "Gamma",
            R.id.dist_3 to "", R.id.degree_4 to "", R.id.dist_4 to "915", R.id.degree_5 to "Delta", R.id.dist_5 to ".")) view<EditText>(id).setText(value)
        click(R.id.saveButton)
        assertTrue(fragment() is MainFragment)
        assertEquals(868.1f, prefs.getFloat("freq_2", 0f))
        assertFalse(prefs.contains("name_3") || prefs.contains("freq_4") || prefs.contains("name_5"))
        val lines = limitLines()
        assertEquals("Alpha", lines[433.5f])
        assertEquals("Beta", lines[868.1f])
        assertFalse("Gamma" in lines.values)

        click(R.id.menu_button)
        click(R.id.btnFrequencyPlan)
        click(R.id.clearButton)
        assertTrue(fragment() is MainFragment)
        for (i in 1..10) {
            // Clear must write an empty name and 0f to each of the ten slots rather than remove
            // keys; otherwise the defaults null and -1f would come back.
            assertEquals("", prefs.getString("name_$i", null))
            assertEquals(0f, prefs.getFloat("freq_$i", -1f))
        }
        assertFalse("Alpha" in limitLines().values || "Beta" in limitLines().values)
    }
}
