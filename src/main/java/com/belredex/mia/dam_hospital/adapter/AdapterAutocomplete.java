/*
 * Replaces ArrayAdapter's own filter with a case-insensitive substring match over a fixed copy of
 * the services given at construction. The adapter's visible items are a second copy. Each filter
 * pass clears them and refills them with the matches, while the full list in all is never changed.
 * The same Services_class objects are shared by both lists.
 */
package com.belredex.mia.dam_hospital.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.belredex.mia.dam_hospital.model.Services_class;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the services whose name holds the typed text, ignoring case; a picked suggestion is
 * the Services_class itself and writes its name into the field.
 */
public class AdapterAutocomplete extends ArrayAdapter<Services_class> {
    /**
     * This list is kept apart from the adapter's items, which clear and addAll rewrite on every
     * pass. Without it, a narrowed search could never widen again.
     */
    private final List<Services_class> all;

    public AdapterAutocomplete(Context context, List<Services_class> services) {
        // ArrayAdapter works on the list it is given, so passing a copy keeps clear from emptying
        // the caller's list.
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(services));
        all = new ArrayList<>(services);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Overrides the default row text, which would be the item's toString.
        view.setText(getItem(position).getServiceName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Services_class> found = new ArrayList<>();
                // An empty or null constraint becomes "", which every name contains, so all
                // services are returned.
                String typed = constraint == null ? "" : constraint.toString().toLowerCase();
                for (Services_class s : all) {
                    if (s.getServiceName().toLowerCase().contains(typed)) {
                        found.add(s);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                // Runs on the main thread and fills the adapter with the list built in
                // performFiltering.
                addAll((List<Services_class>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((Services_class) resultValue).getServiceName();
            }
        };
    }
}
