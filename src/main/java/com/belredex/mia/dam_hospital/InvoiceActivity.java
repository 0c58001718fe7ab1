/*
 * Shows the invoice lines kept in local storage under "inv" for voucher vno, with their total and
 * the remaining balance. onCreate reads the voucher number and the "bln" extra, loads the list
 * once through load_inv, and wires three actions. Clear wipes storage and the on-screen list, add
 * opens AddService with the same extras, and confirm sends the list to the server through
 * Insert_data. The stored list is the only channel between the two screens, and the shown code
 * wipes it only on clear or after a successful save.
 */
package com.belredex.mia.dam_hospital;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.belredex.mia.dam_hospital.adapter.InvoiceAdapter;
import com.belredex.mia.dam_hospital.helper.Api_link;
import com.belredex.mia.dam_hospital.helper.Class_General;
import com.belredex.mia.dam_hospital.helper.MyVolley;
import com.belredex.mia.dam_hospital.helper.db_share;
import com.belredex.mia.dam_hospital.model.Invoicecls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceActivity extends AppCompatActivity {
    FloatingActionButton btnadd ;
    String vno ;
    /**
     * Starting balance parsed from the "bln" extra, which must be a decimal integer string; it is
     * sent back to AddService as text.
     */
    Integer bln=0;
    Button btnconfirm;
    TextView txttotal, txtvno ,txtbalance,txtclear;
    List<Invoicecls> invl;
    private RecyclerView recyclerView;
    private InvoiceAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        getSupportActionBar().setTitle("Invoice");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Intent i = getIntent();
        vno = i.getStringExtra("vno");

        bln = Integer.valueOf(i.getStringExtra("bln"));


        btnadd = findViewById(R.id.btnaddservice);
        btnconfirm = findViewById(R.id.btnconfirm);
        txttotal = findViewById(R.id.txttotal);
        txtvno=findViewById(R.id.txtvno);
        txtbalance = findViewById(R.id.txtbalance);
        txtclear=findViewById(R.id.txtclear);
        // The unreduced balance is shown first, so the box still holds it if load_inv fails
        // partway.
        txtbalance.setText(bln.toString());
        txtvno.setText(vno);
        recyclerView = findViewById(R.id.rec1);
        ////////load/////

        load_inv();


        // Clears storage first, then the on-screen list. mAdapter is set whenever invl is
        // non-null, since load_inv assigns both.
        txtclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db_share.getInstance(InvoiceActivity.this).clears();
                if (invl != null) {
                    invl.clear();
                    mAdapter.notifyDataSetChanged();

                }
            }
        });



        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the voucher number and the starting balance are passed; AddService reads
                // and extends the stored list itself.
                Intent i = new Intent(InvoiceActivity.this,AddService.class);
                i.putExtra("vno",vno);
                i.putExtra("bln",bln.toString());
               startActivity(i);
            }
        });
        btnconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                       // Storage is cleared only once the server has saved the invoice.
                       if (invl !=null) {
                           Insert_data(invl);
                       }

            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        // Up closes the screen, and the stored lines remain for the next visit.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the list view over the stored lines and sums their amounts. The balance shown is bln
     * minus that sum: bln 1000 with lines of 225 and 300 gives total 525 and balance 475. When
     * nothing is stored, mAdapter stays null, the total shows 0 and the full balance is shown.
     */
    void load_inv(){

        try {
            invl = db_share.getInstance(this).getData("inv");
        Integer total =0;
        if(invl !=null) {
            mAdapter = new InvoiceAdapter (InvoiceActivity.this, invl,vno);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            for (Invoicecls d:invl)
            {
                // Each amount must parse as an integer; one that does not throws, the empty catch
                // skips the rest, and the total and balance are not updated.
                total+=Integer.valueOf(d.amount);

            }
        }
            txtbalance.setText(String.valueOf(bln-total));
        txttotal.setText(total.toString());}
        catch (Exception ex)
        {

        }
    }


    /**
     * Serializes the whole list with Gson and sends it as the single form field "array" in a POST
     * to insert_invoice, showing a progress dialog until a response or error arrives.
     */
    public void Insert_data(final List<Invoicecls> vc) {

        Gson gson = new Gson();

        String  newDataArray = gson.toJson(vc);

        Class_General.prdialog(true,InvoiceActivity.this);

        StringRequest strreq = new StringRequest(Request.Method.POST,
                Api_link.insert_invoice, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Class_General.prdialog(false, InvoiceActivity.this);
                try {
                    JSONObject ajval = new JSONObject(response);
                    // The reply must be a JSON object with a boolean "error" and a string
                    // "message"; a non-JSON body or an absent key ends in the JSONException toast.
                    boolean isError = ajval.getBoolean("error");
                    ajval.getString("message");
                    // When "error" is false the stored items are cleared and the screen is closed;
                    // the server message is shown either way.
                    if(!isError) {
                        db_share.getInstance(InvoiceActivity.this).clears();
                        InvoiceActivity.this.finish();
                        String id =  ajval.getString("message");

                        Toast.makeText(InvoiceActivity.this, id, Toast.LENGTH_LONG).show();

                    }
                    else
                    {
                        String id =  ajval.getString("message");
                        Toast.makeText(InvoiceActivity.this, id, Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    Toast.makeText(InvoiceActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the stored list is kept, so confirm can be pressed again.
                Toast.makeText(InvoiceActivity.this,"Please Check your network",Toast.LENGTH_LONG).show();
                Class_General.prdialog(false,InvoiceActivity.this);

            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                 map.put("array",newDataArray);

                return map;
            }
        };
        MyVolley.getInstance(InvoiceActivity.this).addToRequestQueue(strreq);

    }

}
