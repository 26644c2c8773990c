/*
 * Shows ten editable pairs, each a name field (degreeN) and a number field (distN), and keeps them
 * in the activity's shared preferences under the name_N and freq_N string-resource keys. When the
 * view is created, getPrefData fills every field from storage. The save button writes back each
 * pair whose name is non-empty and whose number parses. The clear button overwrites all ten pairs
 * with an empty string and 0f. Both handlers batch their writes in one editor, call apply(), then
 * replace this screen with MainFragment.
 */
package com.gardezo.teneta.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.gardezo.teneta.APP_ACTIVITY
import com.gardezo.teneta.R
import com.gardezo.teneta.databinding.FragmentFreqPlanBinding
import com.gardezo.teneta.getStr
import com.gardezo.teneta.replaceFragment

class FreqPlanFragment : Fragment(R.layout.fragment_freq_plan) {

    /**
     * Assigned only in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentFreqPlanBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentFreqPlanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs each time the view is created, before the listeners exist, so the fields start with
        // the stored values rather than the layout's defaults.
        getPrefData()

        binding.clearButton.setOnClickListener {
            // All twenty writes go into this one editor and reach the preferences only when
            // apply() is called below.
            val perfData = APP_ACTIVITY.sharedPref.edit()
            // Writing "" and 0f gives a cleared slot the same values getPrefData falls back to for
            // a key that was never saved, so both cases display alike.
            perfData.putString(getStr(R.string.name_1), "")
            perfData.putFloat(getStr(R.string.freq_1), 0f)

            perfData.putString(getStr(R.string.name_2), "")
            perfData.putFloat(getStr(R.string.freq_2), 0f)

            perfData.putString(getStr(R.string.name_3), "")
            perfData.putFloat(getStr(R.string.freq_3), 0f)

            perfData.putString(getStr(R.string.name_4), "")
            perfData.putFloat(getStr(R.string.freq_4), 0f)

            perfData.putString(getStr(R.string.name_5), "")
            perfData.putFloat(getStr(R.string.freq_5), 0f)

            perfData.putString(getStr(R.string.name_6), "")
            perfData.putFloat(getStr(R.string.freq_6), 0f)

            perfData.putString(getStr(R.string.name_7), "")
            perfData.putFloat(getStr(R.string.freq_7), 0f)

            perfData.putString(getStr(R.string.name_8), "")
            perfData.putFloat(getStr(R.string.freq_8), 0f)

            perfData.putString(getStr(R.string.name_9), "")
            perfData.putFloat(getStr(R.string.freq_9), 0f)

            perfData.putString(getStr(R.string.name_10), "")
            perfData.putFloat(getStr(R.string.freq_10), 0f)

            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the next screen already reads the cleared values.
            perfData.apply()

            replaceFragment(MainFragment(), false)
        }

        // Reads the fields at click time, so text typed since getPrefData ran is what gets stored.
        binding.saveButton.setOnClickListener {
            val perfData = APP_ACTIVITY.sharedPref.edit()

            // text is the live Editable of the field, which is why each value is turned into a
            // String before it is stored or parsed.
            val name1 = binding.degree1.text
            val name2 = binding.degree2.text
            val name3 = binding.degree3.text
            val name4 = binding.degree4.text
            val name5 = binding.degree5.text
            val name6 = binding.degree6.text
            val name7 = binding.degree7.text
            val name8 = binding.degree8.text
            val name9 = binding.degree9.text
            val name10 = binding.degree10.text

            val freq1 = binding.dist1.text
            val freq2 = binding.dist2.text
            val freq3 = binding.dist3.text
            val freq4 = binding.dist4.text
            val freq5 = binding.dist5.text
            val freq6 = binding.dist6.text
            val freq7 = binding.dist7.text
            val freq8 = binding.dist8.text
            val freq9 = binding.dist9.text
            val freq10 = binding.dist10.text

            // An entry is stored only when its name is filled in and its frequency is a number
            if (name1.isNotEmpty()){
                // For example "433.5" parses to 433.5f and the pair is stored. A pair that fails
                // either check is left out of the editor, so the values saved for it earlier stay
                // in storage and reappear on the next load.
                if (freq1.toString().toFloatOrNull() != null) {
                    // Only emptiness is checked, so a name made of spaces is stored as typed.
                    perfData.putString(getStr(R.string.name_1), name1.toString())
                    // Text that is not a number, such as an empty field or a lone "." or "-", is
                    // skipped by the check above and never reaches toFloat().
                    perfData.putFloat(getStr(R.string.freq_1), freq1.toString().toFloat())
                }
            }

            // Slots 2 to 10 repeat slot 1's rule with their own keys and fields, so a bad entry in
            // one slot does not stop the others from saving.
            if (name2.isNotEmpty()){
                if (freq2.toString().toFloatOrNull() != null){
                    perfData.putString(getStr(R.string.name_2), name2.toString())
                    perfData.putFloat(getStr(R.string.freq_2), freq2.toString().toFloat())
                }
            }

            if (name3.isNotEmpty()){
                if (freq3.toString().toFloatOrNull() != null){
                    perfData.putString(getStr(R.string.name_3), name3.toString())
                    perfData.putFloat(getStr(R.string.freq_3), freq3.toString().toFloat())
                }
            }

            if (name4.isNotEmpty()){
                if (freq4.toString().toFloatOrNull() != null){
                    perfData.putString(getStr(R.string.name_4), name4.toString())
                    perfData.putFloat(getStr(R.string.freq_4), freq4.toString().toFloat())
                }
            }

            if (name5.isNotEmpty()){
                if (freq5.toString().toFloatOrNull() != null){
                    perfData.putString(getStr(R.string.name_5), name5.toString())
                    perfData.putFloat(getStr(R.string.freq_5), freq5.toString().toFloat())
                }
            }

            if (name6.isNotEmpty()){
                if (freq6.toString().toFloatOrNull() != null){
                    perfData.putString(getStr(R.string.name_6), name6.toString())
                    perfData.putFloat(getStr(R.string.freq_6), freq6.toString().toFloat())
                }
            }

            if (name7.isNotEmpty()){
                if (freq7.toString().toFloatOrNull() != null){
                    perfData.putString(getStr(R.string.name_7), name7.toString())
                    perfData.putFloat(getStr(R.string.freq_7), freq7.toString().toFloat())
                }
            }

            if (name8.isNotEmpty()){
                if (freq8.toString().toFloatOrNull() != null){
                    perfData.putString(getStr(R.string.name_8), name8.toString())
                    perfData.putFloat(getStr(R.string.freq_8), freq8.toString().toFloat())
                }
            }

            if (name9.isNotEmpty()){
                if (freq9.toString().toFloatOrNull() != null){
                    perfData.putString(getStr(R.string.name_9), name9.toString())
                    perfData.putFloat(getStr(R.string.freq_9), freq9.toString().toFloat())
                }
            }

            // Last slot; the keys name_10 and freq_10 must match the ones getPrefData reads.
            if (name10.isNotEmpty()){
                if (freq10.toString().toFloatOrNull() != null){
                    perfData.putString(getStr(R.string.name_10), name10.toString())
                    perfData.putFloat(getStr(R.string.freq_10), freq10.toString().toFloat())
                }
            }

            // Commits only the pairs that passed both checks, in one batch.
            perfData.apply()

            replaceFragment(MainFragment(), false)
        }
    }

    /**
     * Keys here come from Fragment.getString while the handlers use getStr; each pair is loaded
     * and saved under its name_N and freq_N key.
     */
    private fun getPrefData(){
        // A missing name key yields the "" default, so an unsaved slot shows an empty field.
        binding.degree1.setText("${APP_ACTIVITY.sharedPref.getString(getString(R.string.name_1), "")}")
        binding.degree2.setText("${APP_ACTIVITY.sharedPref.getString(getString(R.string.name_2), "")}")
        binding.degree3.setText("${APP_ACTIVITY.sharedPref.getString(getString(R.string.name_3), "")}")
        binding.degree4.setText("${APP_ACTIVITY.sharedPref.getString(getString(R.string.name_4), "")}")
        binding.degree5.setText("${APP_ACTIVITY.sharedPref.getString(getString(R.string.name_5), "")}")
        binding.degree6.setText("${APP_ACTIVITY.sharedPref.getString(getString(R.string.name_6), "")}")
        binding.degree7.setText("${APP_ACTIVITY.sharedPref.getString(getString(R.string.name_7), "")}")
        binding.degree8.setText("${APP_ACTIVITY.sharedPref.getString(getString(R.string.name_8), "")}")
        binding.degree9.setText("${APP_ACTIVITY.sharedPref.getString(getString(R.string.name_9), "")}")
        binding.degree10.setText("${APP_ACTIVITY.sharedPref.getString(getString(R.string.name_10), "")}")

        // The float is rendered by its toString, so 0f shows as "0.0" and 10000000f as "1.0E7".
        // Both forms parse again with toFloatOrNull, so saving without edits stores the same
        // numbers.
        binding.dist1.setText("${APP_ACTIVITY.sharedPref.getFloat(getString(R.string.freq_1), 0f)}")
        binding.dist2.setText("${APP_ACTIVITY.sharedPref.getFloat(getString(R.string.freq_2), 0f)}")
        binding.dist3.setText("${APP_ACTIVITY.sharedPref.getFloat(getString(R.string.freq_3), 0f)}")
        binding.dist4.setText("${APP_ACTIVITY.sharedPref.getFloat(getString(R.string.freq_4), 0f)}")
        binding.dist5.setText("${APP_ACTIVITY.sharedPref.getFloat(getString(R.string.freq_5), 0f)}")
        binding.dist6.setText("${APP_ACTIVITY.sharedPref.getFloat(getString(R.string.freq_6), 0f)}")
        binding.dist7.setText("${APP_ACTIVITY.sharedPref.getFloat(getString(R.string.freq_7), 0f)}")
        binding.dist8.setText("${APP_ACTIVITY.sharedPref.getFloat(getString(R.string.freq_8), 0f)}")
        binding.dist9.setText("${APP_ACTIVITY.sharedPref.getFloat(getString(R.string.freq_9), 0f)}")
        // Unsaved slots show "0.0" here, and because that text parses as a number, saving such a
        // slot with a name typed in stores 0f for it.
        binding.dist10.setText("${APP_ACTIVITY.sharedPref.getFloat(getString(R.string.freq_10), 0f)}")
    }

}
