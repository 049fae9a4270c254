/*
 * Re-applies the user's chosen language whenever the device configuration changes, replacing the
 * system locale with the one stored in default preferences.
 */
package com.zentavia.mobileapp;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class MyApplication extends Application {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setLocale();
    }

    private void setLocale()
    {
        Resources res =getResources();
        // Works on a copy of the current configuration, sets its locale from "Language_list"
        // (falling back to "en" when unset), then pushes it into Resources so later string lookups
        // use that language.
        Configuration conf = new Configuration(res.getConfiguration());

        String language= PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("Language_list","en");
        conf.locale = new Locale(language);

        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
