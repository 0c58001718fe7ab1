/*
 * Shows the day's invoices for the signed-in user's hospital as a list and puts the sum of their
 * amounts in a text view. onCreateView reads the stored user, creates an empty list, starts the
 * request and then wraps that same list in a MemberAdapter. The response handler appends rows to
 * the list and tells the adapter to redraw. Because fetchData is called before the adapter is
 * built, the handler relies on mAdapter already being assigned when the response arrives.
 */
package com.belredex.mia.dam_hospital.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.belredex.mia.dam_hospital.adapter.MemberAdapter;
import com.belredex.mia.dam_hospital.helper.Api_link;
import com.belredex.mia.dam_hospital.helper.DamApplication;
import com.belredex.mia.dam_hospital.helper.MyVolley;
import com.belredex.mia.dam_hospital.model.MemberInfo;
import com.belredex.mia.dam_hospital.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyFragment extends Fragment {
    TextView txtamount;
    private RecyclerView recyclerView;
    private MemberAdapter mAdapter;
    View rootView;
    User  user;
    /**
     * This list is shared: the adapter is built over this object and the response handler fills
     * it. It must not be replaced after the adapter is created, or the adapter would keep showing
     * the old list.
     */
    ArrayList<MemberInfo> invl;

    public DailyFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_daily, container, false);
        // This is read before fetchData because the request URL carries this user's hospital code.
        user= DamApplication.getInstance().getPrefManager().getUser();
        recyclerView=rootView.findViewById(R.id.rec1);
        txtamount=rootView.findViewById(R.id.txtamount);
        invl=new ArrayList<>();
        fetchData();
        mAdapter=new MemberAdapter(getActivity(),invl,"");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        return rootView;
    }
    private void fetchData(){
        // The bar stays visible while the request runs. It is hidden again on every outcome: once
        // the top-level JSON parses, in the parse-error catch, and in the network-error listener.
        final ProgressBar progressBar=rootView.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,
                Api_link.get_daily_report+"?hid="+user.getHospital_code(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            MemberInfo memberInfo1;
                            progressBar.setVisibility(View.GONE);
                            // This is the running total of the amounts. Starting at 0 means an
                            // empty "dacc" array still shows 0.
                            Integer k=0;
                            JSONArray folk= jsonObject.getJSONArray("dacc");
                            for(int i=0;i<folk.length();i++){
                                memberInfo1=new MemberInfo();
                                JSONObject student = (JSONObject) folk.get(i);
                                // The invoice id goes into name and the amount string goes into
                                // age, both unchanged.
                                memberInfo1.name=student.getString("invoice_id");
                                memberInfo1.age=student.getString("amount");
                                // Each amount string is parsed as a whole number and added to the
                                // total. For example, amounts "120" and "80" leave k at 200, which
                                // becomes the text "200".
                                k=k+Integer.valueOf(student.getString("amount"));
                                invl.add(memberInfo1);

                            }
                            txtamount.setText(k.toString());
                            // A single notify after the loop redraws the list with every appended
                            // row at once.
                            mAdapter.notifyDataSetChanged();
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
