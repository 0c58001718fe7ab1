/*
 * Keeps the signed-in user and a running notification string in the private preferences file
 * "user_gcm". storeUser writes each User field under its own key and getUser rebuilds a User from
 * the same keys, so the two must list the same fields. The constructor opens the file and one
 * editor, which every write method reuses and commits synchronously.
 */
package com.belredex.mia.dam_hospital.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belredex.mia.dam_hospital.model.User;

public class UserPreferenceManager {
    private String TAG = UserPreferenceManager.class.getSimpleName();

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "user_gcm";

    /**
     * These key strings are what sits on disk; changing one makes getUser and getNotifications
     * miss values saved under the old key.
     */
    private static final String KEY_NOTIFICATIONS = "notifications";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_FNAME = "f_name";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_LEVEL = "user_lavel";
    private static final String KEY_USER_MOBILE = "user_mobile";
    private static final String KEY_USER_LOC = "user_location";
    private static final String KEY_USER_DESG = "user_desg";
    private static final String KEY_USER_HOSPITAL = "user_hospital";
    private static final String KEY_WIREHOUSE = "wirehouse";
    private static final String TOKEN = "stoken";

    /**
     * Each instance holds its own editor, and changes reach the file only when a method calls
     * commit.
     */
    public UserPreferenceManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * Puts eleven user fields and commits them in one blocking write, so a getUser right
     * afterwards sees them.
     */
    public void storeUser(User user) {
        editor.putString(KEY_USER_ID, user.getId());
        editor.putString(KEY_USER_NAME, user.getName());
        editor.putString(KEY_USER_FNAME, user.getFname());
        editor.putString(KEY_USER_LEVEL, user.getLevel());
        editor.putString(KEY_USER_EMAIL, user.getEmail());
        editor.putString(KEY_USER_MOBILE, user.getMobile());
        editor.putString(KEY_USER_DESG, user.getDesignation());
        editor.putString(KEY_USER_LOC, user.getJob_location());
        editor.putString(KEY_WIREHOUSE, user.getWirehouse_id());
        editor.putString(KEY_USER_HOSPITAL, user.getHospital_code());
        editor.putString(TOKEN, user.getStoken());

        editor.commit();

        Log.e(TAG, "User is stored in shared preferences. " + user.getName() + ", " + user.getEmail());
    }

    /**
     * A stored id marks a saved user; without it null is returned, while any other absent key just
     * leaves that field null.
     */
    public User getUser() {
        if (pref.getString(KEY_USER_ID, null) != null) {
            String id, name,fname, email, level, mobile, designation, location, wirehouse, hospital_code, stoken;
            id = pref.getString(KEY_USER_ID, null);
            name = pref.getString(KEY_USER_NAME, null);
            fname = pref.getString(KEY_USER_FNAME, null);
            level = pref.getString(KEY_USER_LEVEL, null);
            email = pref.getString(KEY_USER_EMAIL, null);
            mobile = pref.getString(KEY_USER_MOBILE, null);
            designation = pref.getString(KEY_USER_DESG, null);
            location = pref.getString(KEY_USER_LOC, null);
            wirehouse = pref.getString(KEY_WIREHOUSE, null);
            hospital_code = pref.getString(KEY_USER_HOSPITAL, null);
            stoken = pref.getString(TOKEN, null);
            User user = new User();
            user.setId(id);
            user.setName(name);
            user.setFname(fname);
            user.setLevel(level);
            user.setEmail(email);
            user.setMobile(mobile);
            user.setDesignation(designation);
            user.setJob_location(location);
            user.setWirehouse_id(wirehouse);
            user.setHospital_code(hospital_code);
            user.setStoken(stoken);
            return user;
        }
        return null;
    }


    /**
     * Joins onto the earlier string with a "|" separator, e.g. "a" then "b" gives "a|b"; the first
     * call stores the notification alone.
     */
    public void addNotification(String notification) {
        // get old notifications
        String oldNotifications = getNotifications();
        if (oldNotifications != null) {
            oldNotifications += "|" + notification;
        } else {
            oldNotifications = notification;
        }

        editor.putString(KEY_NOTIFICATIONS, oldNotifications);
        editor.commit();
    }

    public String getNotifications() {
        return pref.getString(KEY_NOTIFICATIONS, null);
    }

    /**
     * Empties the whole "user_gcm" file, so the user and the notifications both go and getUser
     * then returns null.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }
}
