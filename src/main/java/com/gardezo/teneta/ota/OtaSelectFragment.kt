/*
 * Shows two buttons that each open a DeviceOtaFragment as the replacement fragment, one with
 * OTA_SUBSYS and one with OTA_UI. Each click first passes the tapped view to swap with 200, and
 * the replacement happens inside its block.
 */
package com.gardezo.teneta.ota

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.gardezo.teneta.OTA_SUBSYS
import com.gardezo.teneta.OTA_UI
import com.gardezo.teneta.R
import com.gardezo.teneta.databinding.FragmentOtaSelectBinding
import com.gardezo.teneta.replaceFragment
import com.gardezo.teneta.swap

class OtaSelectFragment : Fragment(R.layout.fragment_ota_select) {

    /**
     * Set in onCreateView, so onViewCreated may use it only after that call.
     */
    private lateinit var binding: FragmentOtaSelectBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        binding = FragmentOtaSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnSelectOtaSubsystem.setOnClickListener {
            it.swap( 200) {
                replaceFragment(DeviceOtaFragment(OTA_SUBSYS))
            }
        }

        binding.btnSelectOtaUI.setOnClickListener {
            it.swap( 200) {
                replaceFragment(DeviceOtaFragment(OTA_UI))
            }
        }
    }
}
