/*
 * Saves and loads a list of Invoicecls as Gson JSON under the single key "Invoice" in the
 * preferences file "service"; each instance opens the file and keeps one editor for its writes.
 */
package com.belredex.mia.dam_hospital.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredex.mia.dam_hospital.model.Invoicecls;

import java.lang.reflect.Type;
import java.util.List;

public class db_store {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "service";

    public db_store(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void save_store(List<Invoicecls> lsts) {
        // A later save replaces the whole stored list rather than adding to it.
        String json = new Gson().toJson(lsts);
        editor.putString("Invoice", json);
        editor.commit();
    }

    public List<Invoicecls> data_retrive() {
        // With nothing saved, the "" default makes Gson return null, not an empty list.
        String json = pref.getString("Invoice", "");
        Type listOfObject = new TypeToken<List<Invoicecls>>() {
        }.getType();

        return new Gson().fromJson(json, listOfObject);
    }

    /**
     * Removes every key in "service", not only "Invoice".
     */
    public void store_clear(){
        editor.clear();
        editor.commit();
    }
}
