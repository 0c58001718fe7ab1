/*
 * Wraps an array of dropdownclass entries for a Spinner. It rewrites the TextView that
 * ArrayAdapter builds, both for the closed spinner and for its open list, with the entry's getText
 * through one shared helper.
 */
package com.belredex.mia.dam_hospital.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belredex.mia.dam_hospital.model.dropdownclass;

/**
 * Shows each entry's text; getItem gives the entry itself back to the spinner's listener.
 */
public class LSpinnerAdapter extends ArrayAdapter<dropdownclass> {

    public LSpinnerAdapter(Context context, int resource, dropdownclass[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label((TextView) super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label((TextView) super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The cast requires the resource given to the constructor to be a layout whose root is a
     * TextView. ArrayAdapter needs the same when no text view id is given.
     */
    private TextView label(TextView view, int position) {
        view.setText(getItem(position).getText());
        return view;
    }
}
