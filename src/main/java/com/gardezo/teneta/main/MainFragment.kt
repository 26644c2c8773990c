/*
 * Shows a live chart of RSSI against frequency and an optional spectrogram for a detector on a
 * serial link. It also sends the device text commands when the screen's controls change and at
 * lifecycle events. Readings arrive through the activity-scoped DetectorViewModel, and each one is
 * written into rssiDataArray at the slot getIndexByFrequency gives. On throttled timers the whole
 * array is rebuilt into chart entries and a spectrogram row. The chart's range, granularity and
 * selected frequency live in fields the observer reads on each reading, and panning or zooming
 * sends the new whole-MHz range to the device. Streaming starts with "RSSI" on view creation and
 * resume, and ends with "DEF" on pause and destroy.
 */
package com.gardezo.teneta.main

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gardezo.teneta.APP_ACTIVITY
import com.gardezo.teneta.MAX_FREQ_2400
import com.gardezo.teneta.MAX_FREQ_433
import com.gardezo.teneta.MAX_FREQ_915
import com.gardezo.teneta.MAX_RSSI
import com.gardezo.teneta.MIN_FREQ_2400
import com.gardezo.teneta.MIN_FREQ_433
import com.gardezo.teneta.MIN_FREQ_915
import com.gardezo.teneta.MIN_RSSI
import com.gardezo.teneta.R
import com.gardezo.teneta.data.DetectorViewModel
import com.gardezo.teneta.databinding.FragmentMainBinding
import com.gardezo.teneta.getCol
import com.gardezo.teneta.getDraw
import com.gardezo.teneta.getFrequencyByIndex
import com.gardezo.teneta.getIndexByFrequency
import com.gardezo.teneta.getStr
import com.gardezo.teneta.hasFractionalPart
import com.gardezo.teneta.postDelay
import com.gardezo.teneta.replaceFragment
import com.gardezo.teneta.swap
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Implements the chart selection listener so taps on the line chart reach onValueSelected.
 */
class MainFragment : Fragment(R.layout.fragment_main), OnChartValueSelectedListener {

    private lateinit var binding: FragmentMainBinding
    /**
     * Frequency of the last tapped chart entry. It stays 0f until a tap, and each redraw compares
     * it with == against every frequency to refresh the RSSI readout.
     */
    private var currentUserSelectedFreq = 0f
    /**
     * These whole-MHz bounds of the visible x range are stored by checkVisibleRange. They also
     * pick the spectrogram slice and stretch its redraw interval.
     */
    private var previousVisibleMinX = MIN_FREQ_433.toInt()
    private var previousVisibleMaxX = MAX_FREQ_915.toInt()
    private val detectorDataModel: DetectorViewModel by activityViewModels()
    /**
     * Latest RSSI for each frequency slot, indexed by getIndexByFrequency. Slots that have had no
     * reading stay at MIN_RSSI, so the chart shows a floor there.
     */
    private val rssiDataArray = IntArray(6103) { MIN_RSSI }
    /**
     * Upper frequency that gets drawn. It is raised once to MAX_FREQ_2400 by the first reading at
     * or above MIN_FREQ_2400 and is never lowered here.
     */
    private var maxFreq = MAX_FREQ_915
    /**
     * 1f draws only whole-MHz points, while 0.1f, set by the second step size, draws every slot.
     */
    private var rssiGranularity = 1f
    /**
     * X-axis range chosen by the band buttons. setGraph reapplies it on every redraw, so a chosen
     * band holds while data streams.
     */
    private var graphStartEndFreq = intArrayOf(MIN_FREQ_433.toInt(), MAX_FREQ_915.toInt())
    private var prevReceivedFreq = 0f
    /**
     * Millisecond timestamps of the last spectrogram and chart redraws, used to limit the work
     * done per reading.
     */
    private var spectrogramRedrawTimer = 0L
    private var graphRedrawTimer = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMainBinding.bind(view)
        // The start command goes out 200 ms later through postDelay, and onResume sends the same
        // command.
        postDelay(200L) {APP_ACTIVITY.serialManager.send("RSSI")}
        initChart()
        setupObserver()
        setupUsb()

        binding.menuButton.setOnClickListener {
            replaceFragment(MenuFragment())
        }

        // Index 0 hides the spectrogram and its threshold picker, and index 1 shows them. The
        // observer also checks this visibility to decide whether to build spectrogram rows at all.
        binding.graphType.setOnSpinnerItemSelectedListener<String> { oldIndex, oldItem, newIndex, newItem ->
            when (newIndex) {
                0 -> {
                    binding.spectrogramChart.visibility = View.GONE
                    binding.spectrogramTH.visibility = View.GONE
                }
                1 -> {
                    binding.spectrogramChart.visibility = View.VISIBLE
                    binding.spectrogramTH.visibility = View.VISIBLE
                }
            }
        }

        // Index 0 sends ST1000E and index 1 sends ST100E, and any other index falls back to 1000.
        // Locally this gives 1000/1000 = 1f or 100/1000 = 0.1f.
        binding.stepSize.setOnSpinnerItemSelectedListener<String> { oldIndex, oldItem, newIndex, newItem ->

            var newRSSIGranularity = 1000
            when (newIndex) {
                0 -> {
                    newRSSIGranularity = 1000
                }
                1 -> {
                    newRSSIGranularity = 100
                }
            }
            // Sent on every selection, even when the granularity does not change.
            APP_ACTIVITY.serialManager.send("ST${newRSSIGranularity}E")
            if(rssiGranularity != newRSSIGranularity.toFloat() / 1000f) {
                rssiGranularity = newRSSIGranularity.toFloat() / 1000f
            }
        }

        // The selected item text is forwarded unchanged inside SL...E.
        binding.selectionSize.setOnSpinnerItemSelectedListener<String> { oldIndex, oldItem, newIndex, newItem ->

            APP_ACTIVITY.serialManager.send("SL${newItem}E")
        }

        // The item text is parsed as an Int to set the spectrogram threshold and is shown in the
        // picker's label.
        binding.spectrogramTH.setOnSpinnerItemSelectedListener<String> { oldIndex, oldItem, newIndex, newItem ->

            binding.spectrogramChart.setRSSITreshhold(newItem.toInt())
            binding.spectrogramTH.setText("Поріг: ${newItem}")
        }

        // Preselecting "all" matches the starting graphStartEndFreq, since maxFreq starts at
        // MAX_FREQ_915.
        binding.graphDrawMode.selectButton(binding.all)
        binding.graphDrawMode.setOnSelectListener { selectedButton ->
            when (selectedButton.tag) {
                // "all" reads maxFreq when pressed, so it covers the 2400 band only if pressed
                // again after that band appears.
                getString(R.string.param_all) -> {
                    graphStartEndFreq = intArrayOf(MIN_FREQ_433.toInt(), maxFreq.toInt())
                }
                getString(R.string.param_433) -> {
                    graphStartEndFreq = intArrayOf(MIN_FREQ_433.toInt(), MAX_FREQ_433.toInt())
                }
                getString(R.string.param_915) -> {
                    graphStartEndFreq = intArrayOf(MIN_FREQ_915.toInt(), MAX_FREQ_915.toInt())
                }
                getString(R.string.param_2400) -> {
                    // The 2400 range ends at a fixed 2480 rather than at MAX_FREQ_2400.
                    graphStartEndFreq = intArrayOf(MIN_FREQ_2400.toInt(), 2480)
                }
            }
            // Applied right away so the new range shows without waiting for the next reading.
            binding.graph.xAxis.axisMinimum = graphStartEndFreq[0].toFloat()
            binding.graph.xAxis.axisMaximum = graphStartEndFreq[1].toFloat()
            binding.graph.invalidate()
        }

    }

    /**
     * Tries to connect only when not already connected, then passes the result to the view model.
     * The usbConnected observer turns that state into the label text and spacer color.
     */
    private fun setupUsb() {
        if (APP_ACTIVITY.serialManager.isConnected()) {
            binding.usbButton.setImageDrawable(getDraw(R.drawable.baseline_usb_24))
        }
        binding.usbButton.setOnClickListener {
            if (!APP_ACTIVITY.serialManager.isConnected()) {
                APP_ACTIVITY.serialManager.connectToDevice()
                detectorDataModel.updateUsbConnected(APP_ACTIVITY.serialManager.isConnected())
            }
        }
        detectorDataModel.usbConnected.observe(viewLifecycleOwner) { isConnected ->
            if (isConnected) {
                onDeviceConnected()
            } else {
                onDeviceDisconnected()
            }
        }
    }

    /**
     * Sets the line chart up for horizontal-only drag and zoom over frequency. It then adds marker
     * lines: five labelled reference frequencies, three white dashed band edges and up to ten
     * frequencies saved by the user.
     */
    private fun initChart() {
        binding.graph.setViewPortOffsets(0f, 0f, 0f, 0f)
        binding.graph.setBackgroundColor(getCol(R.color.color_background))
        binding.graph.description.isEnabled = false
        binding.graph.setTouchEnabled(true)
        binding.graph.isDragEnabled = true
        binding.graph.setScaleEnabled(true)
        binding.graph.setPinchZoom(false)
        binding.graph.setDrawGridBackground(false)
        binding.graph.maxHighlightDistance = 300f
        // With Y scaling off, zooming changes only the frequency span, which checkVisibleRange
        // reports to the device.
        binding.graph.setScaleYEnabled(false)

        val x = binding.graph.xAxis
        x.setLabelCount(8, false)
        x.textColor = getCol(R.color.text)
        x.position = XAxis.XAxisPosition.TOP_INSIDE
        x.setDrawGridLines(false)
        x.axisMinimum = MIN_FREQ_433
        x.axisMaximum = maxFreq
        x.axisLineColor = getCol(R.color.text)
        // Starts at the finest step, and the observer overwrites it with rssiGranularity on each
        // redraw.
        x.granularity = 0.1f
        x.isGranularityEnabled = true

        val y = binding.graph.axisLeft
        y.setLabelCount(6, false)
        y.textColor = getCol(R.color.text)
        y.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        y.setDrawGridLines(false)
        // The y range is fixed at MIN_RSSI to MAX_RSSI, and the fill formatter in setGraph fills
        // down to this minimum.
        y.axisMinimum = MIN_RSSI.toFloat()
        y.axisMaximum = MAX_RSSI.toFloat()
        y.axisLineColor = getCol(R.color.text)

        binding.graph.axisRight.isEnabled = false
        binding.graph.legend.isEnabled = false
        binding.graph.setOnChartValueSelectedListener(this)

        addLimitLine(895f, "ORLAN 2", getCol(R.color.u_bright_red))
        addLimitLine(867.95f, "MERLIN", getCol(R.color.rally_purple))
        addLimitLine(992.58f, "SUPERCAM 2", getCol(R.color.u_neon_yellow))
        addLimitLine(915f, "FPV 915", getCol(R.color.u_cyber_blue))
        addLimitLine(433f, "FPV 433", getCol(R.color.u_cyber_blue))
        // Unlabelled dashed lines at MAX_FREQ_433, MIN_FREQ_915 and MAX_FREQ_915 mark band edges.
        val point433 = LimitLine(MAX_FREQ_433)
        point433.lineWidth = 1f
        point433.enableDashedLine(50f, 50f, 0f)
        point433.lineColor = getCol(R.color.white)
        val point915 = LimitLine(MIN_FREQ_915)
        point915.lineWidth = 1f
        point915.enableDashedLine(50f, 50f, 0f)
        point915.lineColor = getCol(R.color.white)
        val point2400 = LimitLine(MAX_FREQ_915)
        point2400.lineWidth = 1f
        point2400.enableDashedLine(50f, 50f, 0f)
        point2400.lineColor = getCol(R.color.white)
        binding.graph.xAxis.addLimitLine(point433)
        binding.graph.xAxis.addLimitLine(point915)
        binding.graph.xAxis.addLimitLine(point2400)

        initUserFreqPlan()
    }

    /**
     * Adds a thin dashed vertical line at freq with a small label at its top right, line and label
     * in the same color.
     */
    private fun addLimitLine(freq: Float, name: String, color: Int) {
        val limitLine = LimitLine(freq, name)
        limitLine.lineWidth = 0.5f
        limitLine.enableDashedLine(40f, 40f, 0f)
        limitLine.yOffset = 15f
        limitLine.lineColor = color
        limitLine.labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
        limitLine.textColor = color
        limitLine.textSize = 7f
        binding.graph.xAxis.addLimitLine(limitLine)
    }

    /**
     * Reads saved pairs under keys "<freq string>_1" to "_10" and "<name string>_1" to "_10". A
     * stored 0f, which is also the default for a missing key, marks an empty slot; for example,
     * saving slots 1 and 3 gives two green lines.
     */
    private fun initUserFreqPlan() {
        for (i in 1..10) {
            val receivedFreqFromPref = APP_ACTIVITY.sharedPref.getFloat("${getStr(R.string.freq)}_$i", 0f)
            val freqName = APP_ACTIVITY.sharedPref.getString("${getString(R.string.name)}_$i", "").toString()
            if(receivedFreqFromPref != 0f) {
                addLimitLine(receivedFreqFromPref, freqName, getCol(R.color.u_neon_green))
            }
        }
    }

    private fun setupObserver() {
        detectorDataModel.rssiData.observe(viewLifecycleOwner) { receivedRSSI ->
            if (prevReceivedFreq == receivedRSSI.frequency) return@observe // Пропускаємо дублікати
            // Only frequency is compared, so a reading at the same frequency as the one just
            // before is dropped whatever its RSSI.
            prevReceivedFreq = receivedRSSI.frequency

            // The first reading in the 2400 band widens maxFreq and reveals the M2400 button, and
            // the maxFreq test stops this from running again.
            if (receivedRSSI.frequency >= MIN_FREQ_2400 && maxFreq < MIN_FREQ_2400) {
                maxFreq = MAX_FREQ_2400
                binding.M2400.visibility = View.VISIBLE
            }
            // Every reading is stored here even when the redraw below is skipped, so later redraws
            // include it.
            val arrayIndex = getIndexByFrequency(receivedRSSI.frequency)
            rssiDataArray[arrayIndex] = receivedRSSI.rssi
            val chartDataset = ArrayList<Entry>()
            var spectrogramRow = mutableListOf<Int>()

            // Leading padding of MIN_FREQ_433.toInt() - 1 entries puts the first whole-MHz reading
            // at index MIN_FREQ_433.toInt() - 1. The subList below uses the same offset of one.
            if (binding.spectrogramChart.visibility == View.VISIBLE) {
                for (i in 1 until MIN_FREQ_433.toInt()) {
                    spectrogramRow.add(MIN_RSSI)
                }
            }

            // The chart is rebuilt at most once per 20 ms, and readings in between are only
            // stored.
            if (System.currentTimeMillis() - graphRedrawTimer >= 20) {
                graphRedrawTimer = System.currentTimeMillis()
                for ((index, rssi) in rssiDataArray.withIndex()) {
                    val freq = getFrequencyByIndex(index)
                    // Slots above maxFreq are skipped, which keeps the 2400 band hidden until a
                    // reading there raises maxFreq.
                    if(freq > maxFreq) continue
                    // Для основного графіка при гранулярності 1 МГц беремо лише цілі частоти
                    if (rssiGranularity == 1f) {
                        if (!freq.hasFractionalPart()) {
                            chartDataset.add(Entry(freq, rssi.toFloat()))
                        }
                    } else {
                        chartDataset.add(Entry(freq, rssi.toFloat()))
                    }
                    // Для спектрограми враховуємо гранулярність 1 МГц
                    if (binding.spectrogramChart.visibility == View.VISIBLE) {
                        if (!freq.hasFractionalPart()) {
                            spectrogramRow.add(rssi)
                        }
                    }
                    // Додаткова логіка для певних частот (без гранулярності)
                    if (freq == MAX_FREQ_433) {
                        // Filler after the 433 band adds 1601 MIN_RSSI points from 580.0 to 740.0
                        // in 0.1 steps, whatever the granularity. The spectrogram gets 159
                        // MIN_RSSI entries for 581..739.
                        for (i in 5800..7400) {
                            chartDataset.add(Entry(i / 10f, MIN_RSSI.toFloat()))
                        }
                        if (binding.spectrogramChart.visibility == View.VISIBLE) {
                            for (i in 581..739) {
                                spectrogramRow.add(MIN_RSSI)
                            }
                        }
                    }
                    else if (freq == MAX_FREQ_915) {
                        // Filler after the 915 band adds 13801 points from 1020.0 to 2400.0, and
                        // 1379 spectrogram entries for 1021..2399.
                        for (i in 10200..24000) {
                            chartDataset.add(Entry(i / 10f, MIN_RSSI.toFloat()))
                        }
                        if (binding.spectrogramChart.visibility == View.VISIBLE) {
                            for (i in 1021..2399) {
                                spectrogramRow.add(MIN_RSSI)
                            }
                        }
                    }

                    // Float equality with the tapped x keeps the readout on the newest RSSI at the
                    // selected frequency.
                    if (freq == currentUserSelectedFreq) {
                        binding.currentFreqData.text = "${currentUserSelectedFreq} Мгц. RSSI $rssi "
                    }
                }

                binding.graph.xAxis.granularity = rssiGranularity

                // Відображаємо основний графік
                setGraph(chartDataset)
                // Runs after every chart redraw, so a pan or zoom is reported to the device with
                // the next reading.
                checkVisibleRange()
                binding.graph.invalidate()
            }

            // Оновлюємо спектрограму
            var interval = 100
            if(rssiGranularity < 1f) interval += interval
            if(previousVisibleMaxX - previousVisibleMinX > 500) interval += interval
            if(System.currentTimeMillis() - spectrogramRedrawTimer >= interval) {
                if (binding.spectrogramChart.visibility == View.VISIBLE) {
                    spectrogramRedrawTimer = System.currentTimeMillis()
                    // Передаємо лише видимий відрізок рядка
                    if (spectrogramRow.size >= previousVisibleMaxX) {
                        binding.spectrogramChart.updateSpectrogramRow(spectrogramRow.subList(previousVisibleMinX-1, previousVisibleMaxX))
                    }
                }
            }
        }
    }

    /**
     * Reapplies the band-button range. On the first call it builds a stepped, filled dataset with
     * a top-to-bottom red, yellow and blue gradient; after that it only swaps the values of the
     * first dataset.
     */
    private fun setGraph(chartDataset: ArrayList<Entry>) {
        binding.graph.xAxis.axisMinimum = graphStartEndFreq[0].toFloat()
        binding.graph.xAxis.axisMaximum = graphStartEndFreq[1].toFloat()
        // Reusing the dataset keeps its styling and needs just the two notify calls before
        // invalidate.
        if (binding.graph.data != null && binding.graph.data.dataSetCount > 0) {
            val set = binding.graph.data.getDataSetByIndex(0) as LineDataSet
            set.values = chartDataset
            binding.graph.data.notifyDataChanged()
            binding.graph.notifyDataSetChanged()
        } else {
            val set = LineDataSet(chartDataset, "RSSI Values")
            set.mode = LineDataSet.Mode.STEPPED
            set.setDrawFilled(true)
            set.setDrawCircles(false)
            set.lineWidth = 0.1f
            set.setHighLightColor(getCol(R.color.color_primary))
            set.highlightLineWidth = 1f
            set.color = getCol(R.color.color_background)
            set.fillAlpha = 100
            set.setDrawHorizontalHighlightIndicator(true)
            // The fill reaches down to the left axis minimum, MIN_RSSI, instead of zero.
            set.fillFormatter = IFillFormatter { _, _ ->  binding.graph.axisLeft.axisMinimum }

            val gradientColors = intArrayOf(
                getCol(R.color.u_bright_red),
                getCol(R.color.u_bright_red),
                getCol(R.color.rally_yellow_300),
                getCol(R.color.rally_blue_200)
            )
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
            gradientDrawable.alpha = 150
            set.fillDrawable = gradientDrawable
            val data = LineData(set)
            data.setValueTextSize(12f)
            data.setDrawValues(false)
            binding.graph.data = data
        }
    }

    /**
     * Both connection handlers animate through swap with 200 and differ only in text and spacer
     * color.
     */
    private fun onDeviceConnected() {
        binding.connectionState.swap(200) { binding.connectionState.text = getStr(R.string.connected) }
        binding.spacer.swap(200) { binding.spacer.setBackgroundColor(getCol(R.color.rally_blue_200)) }
    }

    private fun onDeviceDisconnected() {
        binding.connectionState.swap(200) { binding.connectionState.text = getStr(R.string.disconnected) }
        binding.spacer.swap(200) { binding.spacer.setBackgroundColor(getCol(R.color.rally_yellow_500)) }
    }

    /**
     * Shows the tapped point and stores its x, so later redraws refresh the RSSI text at that
     * frequency.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        if (e != null) {
            val value = e.y
            val freq = e.x
            binding.currentFreqData.text = "${freq} Мгц. RSSI $value "
            currentUserSelectedFreq = freq
        }
    }

    override fun onNothingSelected() {}

    /**
     * Compares the truncated visible bounds with the stored ones. On a change it stores them and
     * sends R<min>+<max>E, so 400.7 to 950.2 sends R400+950E. The send is skipped while either
     * bound truncates to 0, but the stored values still change.
     */
    private fun checkVisibleRange() {
        if (previousVisibleMinX != binding.graph.lowestVisibleX.toInt() ||
            previousVisibleMaxX != binding.graph.highestVisibleX.toInt()
        ) {
            previousVisibleMinX = binding.graph.lowestVisibleX.toInt()
            previousVisibleMaxX = binding.graph.highestVisibleX.toInt()
            if(previousVisibleMinX != 0 && previousVisibleMaxX != 0) {
                APP_ACTIVITY.serialManager.send("R$previousVisibleMinX+${previousVisibleMaxX}E")
            }
        }
    }

    /**
     * DEF goes out on both pause and destroy, so destroying after a pause sends it twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        APP_ACTIVITY.serialManager.send("DEF")
    }

    override fun onPause() {
        super.onPause()
        APP_ACTIVITY.serialManager.send("DEF")
    }

    /**
     * Restarts streaming each time the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        APP_ACTIVITY.serialManager.send("RSSI")
    }
}
