/*
 * Checks under Robolectric that each listed layout inflates through its generated binding and that
 * the one field checked for it is non-null. The inflater comes from a fully set-up MainActivity,
 * so inflation uses that activity's theme. A missing view surfaces as the NullPointerException
 * thrown by the binding's bind, not as a failed assert.
 */
package com.gardezo.teneta

import android.view.LayoutInflater
import com.gardezo.teneta.databinding.FragmentBlankBinding
import com.gardezo.teneta.databinding.FragmentDeviceOtaBinding
import com.gardezo.teneta.databinding.FragmentFreqPlanBinding
import com.gardezo.teneta.databinding.FragmentMainBinding
import com.gardezo.teneta.databinding.FragmentMenuBinding
import com.gardezo.teneta.databinding.FragmentOtaSelectBinding
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildTest {
    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)
        assertNotNull(FragmentMainBinding.inflate(inflater).graph)
        assertNotNull(FragmentBlankBinding.inflate(inflater).graph)
        assertNotNull(FragmentMenuBinding.inflate(inflater).btnOta)
        assertNotNull(FragmentOtaSelectBinding.inflate(inflater).btnSelectOtaUI)
        assertNotNull(FragmentFreqPlanBinding.inflate(inflater).dist10)
        assertNotNull(FragmentDeviceOtaBinding.inflate(inflater).otaLog)
        assertNotNull(activity.findViewById(R.id.dataContainer))
    }
}
