/*
 * Keeps the latest frequency/RSSI reading and the USB connection flag as LiveData for observers;
 * each update method replaces the stored value.
 */
package com.gardezo.teneta.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DetectorViewModel : ViewModel() {
    private val _rssiData = MutableLiveData(RssiData())
    val rssiData: LiveData<RssiData> = _rssiData

    /**
     * Both values go into one new RssiData, so observers receive them as a pair.
     */
    fun updateRssiData(frequency: Float, rssi: Int) {
        _rssiData.value = RssiData(frequency, rssi)
        _rssiData.postValue(_rssiData.value)
    }

    private val mUsbConnected= MutableLiveData(false)
    val usbConnected: LiveData<Boolean> = mUsbConnected

    fun updateUsbConnected(isEnabled: Boolean) {
        mUsbConnected.value = isEnabled
    }
}
