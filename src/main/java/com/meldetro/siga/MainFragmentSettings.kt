/*
 * Builds the settings screen from stored preferences: three switches, a preload button and a
 * notification-period spinner, each set from PrefsHelper before its listener is attached.
 */
package com.meldetro.siga

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.velrolin.sgfunnyanimals.R
import com.meldetro.siga.utils.PrefsHelper

/**
 * Each control shows its stored value on creation; its listener class stores a change and applies it.
 */
class MainFragmentSettings : Fragment() {
    /**
     * Assigned in onCreateView; because it is lateinit, reading it earlier throws.
     */
    lateinit var prefs: PrefsHelper


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_settings, container, false)
        // context!! throws if the fragment is not attached when the view is created.
        prefs = PrefsHelper(context!!)
        // Night mode counts as on when nothing is stored; offline and sort-top default to off.
        val mode = prefs.read("mode_night", true)
        val switchDayNight: SwitchCompat = root.findViewById(R.id.switch_daynight)
        val switchOffline: SwitchCompat = root.findViewById(R.id.switch_offline)
        val switchTop: SwitchCompat = root.findViewById(R.id.switch_top)
        val buttonPreload: Button = root.findViewById(R.id.button_preload)
        // Setting isChecked before attaching the listener keeps the initial state from firing as a
        // change.
        switchDayNight.isChecked = mode
        switchDayNight.setOnCheckedChangeListener(MainFragmentSettingsNightModeSwitch(this))
        switchOffline.isChecked = prefs.read("mode_offline", false)
        switchOffline.setOnCheckedChangeListener(MainFragmentSettingsOfflineSwitch(this))
        buttonPreload.setOnClickListener(MainFragmentSettingsPreloadClick(this))
        switchTop.isChecked = prefs.read("sort_top", false)
        switchTop.setOnCheckedChangeListener(MainFragmentSettingsSortTopSwitch(this))

        // Spinner
        val spinner: Spinner = root.findViewById(R.id.spinner_notification)
        val itemsArray = resources.getStringArray(R.array.notification_array)
        val arrayAdapter = ArrayAdapter(context!!, R.layout.support_simple_spinner_dropdown_item, itemsArray)
        spinner.adapter = arrayAdapter
        val currNotify = prefs.read("notification_period", "Weekly")
        // Looks up the stored period by its text, so a position is found only when the stored
        // string equals an entry of notification_array; Weekly is the fallback when nothing is
        // stored.
        val notifyIndex = itemsArray.indexOf(currNotify)
        spinner.setSelection(notifyIndex)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
            }

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Spinner also calls onItemSelected for its initial selection after layout, so
                // this comparison keeps that call from rewriting the preference and rescheduling.
                if (prefs.read("notification_period", "Weekly") != itemsArray[position]) {
                    prefs.write("notification_period", itemsArray[position])
                    (activity as MainActivity).scheduleNotification()
                }
            }
        }
        return root
    }

}
