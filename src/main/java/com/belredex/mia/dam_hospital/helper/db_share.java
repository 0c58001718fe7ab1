/*
 * Stores a list of Invoicecls as one Gson JSON string per key in the preferences file
 * "YourCustomNamedPreference", behind a lazily made single instance.
 */
package com.belredex.mia.dam_hospital.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredex.mia.dam_hospital.model.Invoicecls;

import java.lang.reflect.Type;
import java.util.List;

public class db_share {
    private static db_share yourPreference;
    private SharedPreferences sharedPreferences;

    /**
     * The first caller's context opens the file; contexts passed later are ignored.
     */
    public static db_share getInstance(Context context) {
        if (yourPreference == null) {
            yourPreference = new db_share(context);
        }
        return yourPreference;
    }

    private db_share(Context context) {
        sharedPreferences = context.getSharedPreferences("YourCustomNamedPreference", Context.MODE_PRIVATE);
    }

    public void saveData(String key, List<Invoicecls> val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, new Gson().toJson(val));
        editor.commit();
    }

    public List<Invoicecls> getData(String key) {
        if (sharedPreferences != null) {

            // A missing key yields "", which Gson parses to null, so callers get null rather than
            // an empty list.
            String db_string = sharedPreferences.getString(key, "");
            Type listOfObject = new TypeToken<List<Invoicecls>>() {
            }.getType();

            return new Gson().fromJson(db_string, listOfObject);
        }
        return null;
    }

    public void clears() {

        // Writes the JSON text "null" under "inv", which getData("inv") then reads back as null.
        saveData("inv", null);
    }

}
