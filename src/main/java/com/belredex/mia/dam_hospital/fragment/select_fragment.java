/*
 * Bottom sheet with four spinners, for beneficiary, service, service type and in/out patient type,
 * each filled from its own server list. onCreateView needs vno to be set beforehand, because it is
 * logged and appended to the beneficiary URL. It then fires four independent GET requests whose
 * answers may arrive in any order. Each response builds an array of dropdownclass items, wraps it
 * in an LSpinnerAdapter and attaches the shared selection listener. Every callback returns early
 * once the fragment is detached, so no callback touches the view or a null activity after the
 * sheet closes.
 */
package com.belredex.mia.dam_hospital.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belredex.mia.dam_hospital.R;
import com.belredex.mia.dam_hospital.adapter.LSpinnerAdapter;
import com.belredex.mia.dam_hospital.helper.Api_link;
import com.belredex.mia.dam_hospital.helper.MyVolley;
import com.belredex.mia.dam_hospital.model.dropdownclass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class select_fragment extends BottomSheetDialogFragment {
    Spinner spbenif,spservice,sptypeservice,sppatient;
    View view;
    /**
     * The caller supplies this voucher number before the sheet is shown. It is appended directly
     * to the voucher-card URL.
     */
    public  String vno;
    String benificiary,service,stype;
    /**
     * Each of these arrays is replaced whole by its own response and handed to its spinner's
     * adapter.
     */
    private dropdownclass[] benilist;
    private dropdownclass[] servicelist;
    private dropdownclass[] typeservice;
    private dropdownclass[] patenttype;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.framgment_select, container, false);

        spbenif=view.findViewById(R.id.sp_beneficiary);
        spservice=view.findViewById(R.id.sp_service);
        sptypeservice=view.findViewById(R.id.sp_type);
        sppatient=view.findViewById(R.id.sp_inout);
        Log.e("vn", vno);
        fetch_benificiary(vno);
        // Types 1, 2 and 3 load the service, service-type and patient-type lists. The calls run
        // concurrently and do not depend on one another.
        fetchData(1);
        fetchData(2);
        fetchData(3);
        return view;
    }
    /**
     * One listener serves all four spinners. As a result, service ends up holding the text of
     * whichever item was selected last in any of them, not only in the service spinner.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener1=new AdapterView.OnItemSelectedListener(){

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
            // Every spinner using this listener is given an adapter of dropdownclass items, so
            // this cast holds for each of them.
            dropdownclass selected=(dropdownclass)parent.getItemAtPosition(position);
            service=String.valueOf(selected.getText());
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    };
    private void fetchData(final int type){
        // The type number is appended straight to the endpoint; for example, type 2 requests
        // get_select_items followed by "2".
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Api_link.get_select_items+type ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return; // the sheet was closed before the answer came
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // All three lists use the same shape: a "record" array whose entries
                            // carry "category" and "category_id" keys.
                            JSONArray jsonArray=jsonObject.getJSONArray("record");
                            // Type 1 fills the service spinner, type 2 the service-type spinner,
                            // and any other value the patient-type spinner.
                            if(type==1) {
                                servicelist = new dropdownclass[jsonArray.length()];
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject student = (JSONObject) jsonArray.get(i);
                                    // "category" becomes the shown text and "category_id" the id.
                                    // A single entry missing either key sends the whole list to
                                    // the catch below, so this spinner gets no new adapter.
                                    servicelist[i] = new dropdownclass(student.getString("category"), student.getString("category_id"), null);
                                }
                                // Each response creates a fresh adapter, which replaces any
                                // adapter the spinner already had.
                                LSpinnerAdapter langSpinnerAdapter = new LSpinnerAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, servicelist);
                                langSpinnerAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                                spservice.setAdapter(langSpinnerAdapter);
                                spservice.setOnItemSelectedListener(onItemSelectedListener1);

                            }
                            else if(type==2){
                                typeservice = new dropdownclass[jsonArray.length()];
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject student = (JSONObject) jsonArray.get(i);
                                    typeservice[i] = new dropdownclass(student.getString("category"), student.getString("category_id"), null);
                                }
                                LSpinnerAdapter langSpinnerAdapter1 = new LSpinnerAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, typeservice);
                                langSpinnerAdapter1.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                                sptypeservice.setAdapter(langSpinnerAdapter1);
                                sptypeservice.setOnItemSelectedListener(onItemSelectedListener1);

                            }
                            else {
                                patenttype = new dropdownclass[jsonArray.length()];
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject student = (JSONObject) jsonArray.get(i);
                                    patenttype[i] = new dropdownclass(student.getString("category"), student.getString("category_id"), null);
                                }
                                LSpinnerAdapter langSpinnerAdapter2 = new LSpinnerAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, patenttype);
                                langSpinnerAdapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                                sppatient.setAdapter(langSpinnerAdapter2);
                                sppatient.setOnItemSelectedListener(onItemSelectedListener1);

                            }
                        } catch (JSONException e) {

                            Toast.makeText(getActivity(),
                                    "Json parse error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This uses the same guard as the responses, because getActivity() returns null
                // after detach and the toast cannot use it.
                if (!isAdded()) return;
                Toast.makeText(getActivity(),"Please check your network",Toast.LENGTH_SHORT).show();
            }
        });
        MyVolley.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
    private void fetch_benificiary(String vno){
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Api_link.get_voucher_card+vno ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return; // the sheet was closed before the answer came
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Beneficiaries come from the "doc" array, with "name" as the shown
                            // text and "bf_id" as the id.
                            JSONArray folk = jsonObject.getJSONArray("doc");
                            // Sized to the whole array before parsing, then cut to the entries
                            // that parsed, so no null slot is handed to the adapter.
                            benilist = new dropdownclass[folk.length()];
                            int n = 0;
                                for (int i = 0; i < folk.length(); i++) {
                                    try {
                                        JSONObject student = (JSONObject) folk.get(i);
                                        // Entries are stored at index n, not i, so parsed entries
                                        // stay packed at the front and a failed entry leaves no
                                        // gap.
                                        benilist[n] = new dropdownclass(student.getString("name"), student.getString("bf_id"), null);
                                        n++;
                                    } catch (JSONException e) {
                                        // A bad entry is reported and skipped, and the loop
                                        // continues with the next one.
                                        Toast.makeText(getActivity(), "json parse error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }//end for
                            // For example, with three entries where the second lacks "bf_id", n
                            // ends at 2 and the array shrinks to the first and third
                            // beneficiaries.
                            benilist = Arrays.copyOf(benilist, n);
                            LSpinnerAdapter langSpinnerAdapter = new LSpinnerAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, benilist);
                            langSpinnerAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                            spbenif.setAdapter(langSpinnerAdapter);
                            spbenif.setOnItemSelectedListener(onItemSelectedListener1);
                        }
                            catch(JSONException e){
                                Toast.makeText(getActivity(),
                                        "Json parse error: " + e.getMessage(),
                                        Toast.LENGTH_LONG).show();

                            }
                        }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(),"Please check your network",Toast.LENGTH_SHORT).show();
            }
        });
        MyVolley.getInstance(getContext()).addToRequestQueue(stringRequest);


    }
}
