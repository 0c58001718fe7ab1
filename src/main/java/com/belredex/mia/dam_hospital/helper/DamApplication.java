package com.belredex.mia.dam_hospital.helper;

import android.app.Application;

/**
 * The application class named in the manifest; it hands the stored user to every screen.
 */
public class DamApplication extends Application {
    private static DamApplication mInstance;
    private UserPreferenceManager pref;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized DamApplication getInstance() {
        return mInstance;
    }

    public UserPreferenceManager getPrefManager() {
        if (pref == null) {
            pref = new UserPreferenceManager(this);
        }
        return pref;
    }
}
