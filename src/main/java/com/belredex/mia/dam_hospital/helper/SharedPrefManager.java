package com.belredex.mia.dam_hospital.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Token and user are kept in separate preference files, so clearing one leaves the other.
 */
public class SharedPrefManager {
    //the constants
    private static final String SHARED_PREF_NAME = "FCMSharedPref";
    private static final String SHARED_PREF_USR = "USER";
    private static final String TAG_TOKEN = "tagtoken";
    private static final String TAG_USER = "taguser";

    private static SharedPrefManager mInstance;
    private static Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * The first context passed is kept for the life of the process; later arguments are ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    //this method will save the device token to shared preferences
    public boolean saveDeviceToken(String token){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_TOKEN, token);
        editor.apply();
        return true;
    }

    //this method will fetch the device token from shared preferences
    public String getDeviceToken(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_TOKEN, null);
    }

    //this method will save the user to shared preferences
    public boolean saveUser(String u){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_USR, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_USER, u);
        editor.apply();
        return true;
    }

    //this method will fetch the user from shared preferences
    public String getUser(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_USR, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_USER, null);
    }
}
