/*
 * Builds the settings screen from the preferences XML and routes taps on the custom background
 * preference to the hosting SettingsActivity's image picker. The cast assumes the fragment is only
 * ever attached to SettingsActivity.
 */
package com.jalnotor.magic.android.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.jalnotor.magic.android.R;
import com.jalnotor.magic.android.activities.SettingsActivity;

public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        Preference customBgPreference = findPreference(getString(R.string.pref_custom_background));
        // Skipped when the XML has no preference with that key, so the screen still loads without
        // it.
        if (customBgPreference != null) {
            customBgPreference
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            ((SettingsActivity) getActivity()).openImagePicker();
                            // Returning true marks the click as handled.
                            return true;
                        }
                    });
        }
    }
}
