/*
 * Shows three monthly totals for the signed-in user's hospital: sales, amount received and amount
 * due. onCreateView reads the stored user, looks up the three text views and starts one GET
 * request. The response handler writes the totals straight into those views. A parse or network
 * failure only hides the progress bar and shows a toast.
 */
package com.belredex.mia.dam_hospital.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belredex.mia.dam_hospital.R;
import com.belredex.mia.dam_hospital.helper.Api_link;
import com.belredex.mia.dam_hospital.helper.DamApplication;
import com.belredex.mia.dam_hospital.helper.MyVolley;
import com.belredex.mia.dam_hospital.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyFragment extends Fragment {
    TextView txtsales,txtreceive,txtdue;
    View rootView;
    User user;

    public MonthlyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        user= DamApplication.getInstance().getPrefManager().getUser();
        rootView = inflater.inflate(R.layout.fragment_monthly, container, false);
        txtsales=rootView.findViewById(R.id.txtsales);
        txtreceive=rootView.findViewById(R.id.txtreceived);
        txtdue=rootView.findViewById(R.id.txtdue);
        fetchData();
        return rootView;
    }
    private void fetchData(){
        final ProgressBar progressBar=rootView.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,
                Api_link.get_monthly_report+"?hid="+user.getHospital_code(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The bar is hidden once the top-level object parses. The catch below
                            // hides it if parsing fails, and the error listener hides it on a
                            // network failure.
                            progressBar.setVisibility(View.GONE);
                            JSONArray folk= jsonObject.getJSONArray("acc");
                            // Every element overwrites the same three views, so with several
                            // elements only the last one's values remain. An empty "acc" array
                            // leaves whatever text the layout gave them.
                            for(int i=0;i<folk.length();i++){
                                JSONObject student = (JSONObject) folk.get(i);
                                // Values are shown exactly as the server sends them, with no
                                // parsing or formatting.
                                txtsales.setText(student.getString("t_sales"));
                                txtreceive.setText(student.getString("t_receive"));
                                txtdue.setText(student.getString("d_amount"));
                                // Logs the due amount at error level under the tag "data".
                                Log.e("data",student.getString("d_amount"));

                            }
                        } catch (JSONException e) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(),
                                    "Json parse error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(),"Please check your network",Toast.LENGTH_SHORT).show();
            }
        });
        MyVolley.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}
