/*
 * Shows the main menu, whose two buttons each open another screen: the OTA button opens
 * OtaSelectFragment and the frequency-plan button opens FreqPlanFragment, each through swap with
 * 200L and then replaceFragment.
 */
package com.gardezo.teneta.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.gardezo.teneta.R
import com.gardezo.teneta.replaceFragment
import com.gardezo.teneta.databinding.FragmentMenuBinding
import com.gardezo.teneta.ota.OtaSelectFragment
import com.gardezo.teneta.swap

class MenuFragment : Fragment(R.layout.fragment_menu) {
    /**
     * Set in onCreateView, which Android runs before onViewCreated, so the click listeners below
     * can use it.
     */
    private lateinit var binding: FragmentMenuBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached here (false) because the fragment returns it and the container
        // adds it.
        binding = FragmentMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnOta.setOnClickListener {
            it.swap(200L) { replaceFragment(OtaSelectFragment()) }
        }
        binding.btnFrequencyPlan.setOnClickListener {
            it.swap(200L) { replaceFragment(FreqPlanFragment())}
        }
    }

}
