/*
 * Checks the top-level helpers directly: the frequency/index mapping, floatTo255 and, inside a
 * set-up MainActivity, the view animations, snackText and replaceFragment.
 */
package com.gardezo.teneta

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.gardezo.teneta.main.MenuFragment
import com.gardezo.teneta.standin.DetectorBoard.Companion.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    @Test
    fun frequencyAndIndexMapOntoOneRangeBothWays() {
        // These values fit three bands at 0.1 MHz per index, laid end to end: 370–580 gives
        // 0..2100, 740–1020 gives 2101..4901 and 2400–2520 gives 4902..6102. For example, (433.5 −
        // 370) × 10 = 635.
        assertEquals(635, getIndexByFrequency(433.5f))
        assertEquals(2100, getIndexByFrequency(580f))
        assertEquals(2101, getIndexByFrequency(740f))
        assertEquals(4902, getIndexByFrequency(2400f))
        assertEquals(6102, getIndexByFrequency(2520f))
        // 650 lies between bands and maps to 0, the same index as 370, so the round trip below
        // holds only for in-band values.
        assertEquals(0, getIndexByFrequency(650f))
        assertEquals(433.5f, getFrequencyByIndex(635))
        assertEquals(2400f, getFrequencyByIndex(4902))
        for (index in 0..6102) assertEquals(index, getIndexByFrequency(getFrequencyByIndex(index)))
    }

    @Test
    fun floatTo255TruncatesAndClamps() {
        // 0.5 × 255 = 127.5 truncates to 127, and results are clamped to 0..255.
        assertEquals(127, 0.5f.floatTo255())
        assertEquals(0, (-0.5f).floatTo255())
        assertEquals(255, 1.5f.floatTo255())
    }

    @Test
    fun animationsSnackbarAndFragmentReplacement() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val view = TextView(activity).also { activity.findViewById<android.view.ViewGroup>(R.id.mainView).addView(it) }
        var scaleWhenRun = -1f
        view.swap(200) { scaleWhenRun = view.scaleX }
        idleUntil(400)
        // The action runs once scaleX has reached 0, and the view ends back at scale 1.
        assertEquals(0f, scaleWhenRun)
        assertEquals(1f, view.scaleX)

        view.visibility = View.INVISIBLE
        view.showAnimation(100)
        idleUntil(300)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(1f, view.alpha)
        view.hideAnimation(100)
        idleUntil(300)
        assertEquals(View.INVISIBLE, view.visibility)
        assertEquals(0f, view.alpha)

        val button = activity.findViewById<ImageButton>(R.id.usb_button)
        var alphaWhenRun = -1
        button.imageButtonPressAnimation(100) { alphaWhenRun = button.drawable.alpha }
        idleUntil(300)
        // The action sees the drawable's alpha at 40 or below, and alpha is back at 255
        // afterwards.
        assertTrue(alphaWhenRun in 0..40)
        assertEquals(255, button.drawable.alpha)

        snackText("Перевірка")
        idleUntil(100)
        assertEquals("Перевірка", activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text)

        replaceFragment(MenuFragment())
        idleUntil(100)
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.dataContainer) is MenuFragment)
        // Passing false replaces the fragment without adding a back stack entry, so the count
        // stays at 1.
        replaceFragment(MenuFragment(), false)
        idleUntil(100)
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }
}
