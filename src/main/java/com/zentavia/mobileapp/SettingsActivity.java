package com.zentavia.mobileapp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Holds the "Language_list" preference (en or ar) that MyApplication and Shared.IsEnLanguage read.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_settings);
        addPreferencesFromResource(R.xml.pref_general);
    }
}
