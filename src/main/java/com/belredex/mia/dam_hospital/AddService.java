/*
 * Builds one invoice line for a voucher, appends it to the list kept in local storage under the
 * key "inv", and then returns to InvoiceActivity. onCreate reads the voucher number and the "bln"
 * extra. It then starts four independent network loads: the beneficiaries for the voucher, and
 * three lookup lists for the user's job location. Each spinner and autocomplete listener copies
 * the picked item's values into the shared invs object, and the discount watcher recomputes that
 * object's amount. The button checks the form, completes invs from the text boxes and the user,
 * and saves it.
 */
package com.belredex.mia.dam_hospital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belredex.mia.dam_hospital.adapter.AdapterAutocomplete;
import com.belredex.mia.dam_hospital.adapter.LSpinnerAdapter;
import com.belredex.mia.dam_hospital.helper.Api_link;
import com.belredex.mia.dam_hospital.helper.DamApplication;
import com.belredex.mia.dam_hospital.helper.MyVolley;
import com.belredex.mia.dam_hospital.helper.db_share;
import com.belredex.mia.dam_hospital.model.Invoicecls;
import com.belredex.mia.dam_hospital.model.Services_class;
import com.belredex.mia.dam_hospital.model.User;
import com.belredex.mia.dam_hospital.model.dropdownclass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddService extends AppCompatActivity {

    Spinner sptype,spbenif,spservice,sppatient;
    Button btn1;
    TextView tvno;
    String stype;
    /**
     * Working copy of the stored invoice list; at save time it is replaced by the stored list when
     * one exists, so the new line goes after the earlier ones.
     */
    List<Invoicecls> store;
    /**
     * Holds the array from the latest type 1 or type 3 response; each response replaces it, but
     * each spinner adapter keeps the array it was built with.
     */
    private dropdownclass[] patenttype;
    private dropdownclass[] benilist;
    AutoCompleteTextView sptypeservice;
    String benificiary, service;
    /**
     * The one line being built: the selection listeners and the discount watcher fill it piece by
     * piece, and it is added to store when the button is pressed.
     */
    Invoicecls invs;
    EditText txtamt, txtdesc, txtdiscount;
    TextView txttotal;
    private List<Services_class> service_list;
    User user;

    /**
     * Voucher number and the "bln" value from the launching intent; both are passed back unchanged
     * to InvoiceActivity.
     */
    public String vno ,bln;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);
        getSupportActionBar().setTitle("Add Service");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        vno = getIntent().getStringExtra("vno");
        bln= getIntent().getStringExtra("bln");
        user = DamApplication.getInstance().getPrefManager().getUser();
        btn1= findViewById(R.id.bton1);
        tvno=findViewById(R.id.txtvno);
        sptype = findViewById(R.id.servicetype);
        spbenif = findViewById(R.id.sp_beneficiary);
        spservice = findViewById(R.id.sp_service);
        sptypeservice = findViewById(R.id.sp_type);
        sppatient = findViewById(R.id.sp_inout);
        txtamt = findViewById(R.id.txtamount);
        txtdesc = findViewById(R.id.txtdescription);
        txtdiscount = findViewById(R.id.txtdiscount);
        txttotal= findViewById(R.id.txttotal);
        tvno.setText("Voucher No. "+vno);
        // The four requests run in parallel and may finish in any order; each fills only its own
        // widget, and until it finishes that widget is empty and has no listener.
        fetch_benificiary(vno);
        fetchData(1,user.getJob_location());
        fetchData(2,user.getJob_location());
        fetchData(3,user.getJob_location());
        store = new ArrayList<>();
        invs = new Invoicecls();
        invs.vc_no = vno;
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isvalide()) {
                    // An empty discount box stores "0" as the discount, while the percentage text
                    // itself goes to dis_per below whether empty or not.
                    if (txtdiscount.getText().toString().isEmpty()) {
                        invs.discount = "0";
                    }
                    invs.userid = user.getId();
                    invs.dis_per = txtdiscount.getText().toString();
                    invs.hospital_code = user.getHospital_code();
                    invs.description_of_service = txtdesc.getText().toString();
                    // Reloading the stored list before adding keeps lines saved by earlier visits
                    // to this screen; the whole list is then written back under the same key.
                    if ((db_share.getInstance(AddService.this).getData("inv"))!=null) {
                        store = db_share.getInstance(AddService.this).getData("inv");
                    }
                    store.add(invs);
                    db_share.getInstance(AddService.this).saveData("inv", store);
                    db_share.getInstance(AddService.this).getData("inv");
                    // The new line reaches InvoiceActivity through storage, not extras; CLEAR_TOP
                    // drops any screens above an existing InvoiceActivity in the back stack.
                    Intent i = new Intent(AddService.this, InvoiceActivity.class);
                    i.putExtra("vno", vno);
                    i.putExtra("bln", bln);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });
        // Only edits to the discount box trigger a recalculation; picking a service resets amount
        // and total to the full rate until this box is next edited.
        txtdiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    // The discount is a whole-number percentage of the amount, computed with
                    // integer division: 15 on 99 gives 1485/100 = 14, so the total is 99 - 14 =
                    // 85. Non-numeric text makes amt_fun throw, and the empty catch leaves
                    // discount, amount and total as they were.
                    invs.discount = String.valueOf((amt_fun(txtamt.getText().toString())*amt_fun(txtdiscount.getText().toString())/100));

                    invs.amount = String.valueOf(amt_fun(txtamt.getText().toString())-amt_fun(invs.discount));
                    txttotal.setText(invs.amount);
                } catch (Exception ex) {

                }
            }
        });
    }




    AdapterView.OnItemClickListener onItemtypeOfService=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The autocomplete adapter holds Services_class objects, so the cast holds for picks
            // from the suggestion list.
            Services_class selectedItem = (Services_class) parent.getItemAtPosition(position);

            invs.type_of_service = String.valueOf(selectedItem.getId());
            invs.service_name = selectedItem.getServiceName();
            invs.rate = selectedItem.getAmount();
            // amount starts equal to rate; the discount watcher later lowers amount but leaves
            // rate at the list price.
            invs.amount = selectedItem.getAmount();
            txtamt.setText(selectedItem.getAmount());
            txttotal.setText(selectedItem.getAmount());
        }
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        // The action bar's up arrow closes this screen without saving the line being built.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Parses a decimal integer and treats the empty string as 0; any other non-numeric text, or a
     * value beyond int range, throws NumberFormatException to the caller.
     */
    Integer amt_fun(String txt)
    {
        Integer amt=0;

        if(!txt.equals("")) {
            amt = Integer.valueOf(txt);
        }
        else
        {
            amt=0;
        }
        return amt;
    }

    /**
     * Stores the chosen service type's value as a string in Service_id; onNothingSelected leaves
     * the previous value in place.
     */
    AdapterView.OnItemSelectedListener onItemServiceType=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            dropdownclass selectedItem= (dropdownclass)parent.getItemAtPosition(position);
            invs.Service_id= String.valueOf(selectedItem.getValue());
            Log.e("sid", String.valueOf(selectedItem.getValue()));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Records the choice from the type 3 list as in_out_service.
     */
    AdapterView.OnItemSelectedListener onIteminout=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            dropdownclass selectedItem= (dropdownclass)parent.getItemAtPosition(position);
            invs.in_out_service = String.valueOf(selectedItem.getValue());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Stores both the beneficiary's bf_id value and its display name on the line.
     */
    AdapterView.OnItemSelectedListener onItem_benificiary=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            dropdownclass selectedItem= (dropdownclass)parent.getItemAtPosition(position);
          invs.bf_no = String.valueOf(selectedItem.getValue());
          invs.bf_name= selectedItem.getText();
        }


        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Loads one lookup list. type sets both the query parameter and the widget that the parsed
     * "record" array fills: 2 the service autocomplete, 1 the service type spinner, any other
     * value the in/out spinner. mid is the user's job location, and each entry supplies "category"
     * and "category_id".
     */
    private void fetchData(final int type ,String mid) {
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.GET,Api_link.get_select_items +type+"&mid="+mid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {


                    JSONObject  obj = new JSONObject(response);

                    JSONArray jr = obj.getJSONArray("record");


                    if (type == 2)                                      //// this code is to load services in auto complete text box////////////////////
                    {


                    // A fresh list on each type 2 load, so a repeated load replaces the
                    // suggestions rather than adding to them.
                    service_list = new ArrayList<Services_class>();
                    // Parsing json
                    for (int i = 0; i < jr.length(); i++) {
                        JSONObject jobj = (JSONObject) jr.get(i);
                        // The "amount" value becomes both rate and amount on invs when this
                        // service is picked.
                        Services_class wh=new Services_class(jobj.getString("category"),jobj.getString("category_id"),jobj.getString("amount"));
                        service_list.add(wh);
                    }

                    AdapterAutocomplete sadapter=new AdapterAutocomplete(AddService.this,service_list);
                    sptypeservice.setAdapter(sadapter);
                    sptypeservice.setOnItemClickListener(onItemtypeOfService);
                    // Suggestions appear after a single typed character.
                    sptypeservice.setThreshold(1);
                    }
                   else if (type == 1)                                  //// this code is to load service type ////////////////////
                    {
                        // Unlike the beneficiary load, one malformed entry here aborts the whole
                        // list: the outer catch shows one toast and this spinner gets no adapter.
                        patenttype = new dropdownclass[jr.length()];
                        // Parsing json
                        for (int i = 0; i < jr.length(); i++) {
                            JSONObject jobj = (JSONObject) jr.get(i);
                            dropdownclass wh=new dropdownclass(jobj.getString("category"),jobj.getString("category_id"),null);
                            patenttype[i] = wh;
                        }
                        LSpinnerAdapter sadapter = new LSpinnerAdapter(AddService.this,android.R.layout.simple_list_item_single_choice,patenttype);
                        sadapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                        sptype.setAdapter(sadapter);
                        sptype.setOnItemSelectedListener(onItemServiceType);



                    }
                    else                             /////////this code is to load the in/out service spinner//////////////////
                    {
                        patenttype = new dropdownclass[jr.length()];
                        // Parsing json
                        for (int i = 0; i < jr.length(); i++) {
                            JSONObject jobj = (JSONObject) jr.get(i);
                            dropdownclass wh=new dropdownclass(jobj.getString("category"),jobj.getString("category_id"),null);
                            patenttype[i] = wh;
                        }
                        LSpinnerAdapter sadapter = new LSpinnerAdapter(AddService.this,android.R.layout.simple_list_item_single_choice,patenttype);
                        sadapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                        sppatient.setAdapter(sadapter);
                        sppatient.setOnItemSelectedListener(onIteminout);
                    }

                    } catch (JSONException e) {

                        Toast.makeText(AddService.this,
                                "Json parse error: " + e.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows a toast, and the widget for this list stays empty.
                Toast.makeText(AddService.this, "Please check your network", Toast.LENGTH_SHORT).show();
            }
        });

        // MyVolley's shared queue sends the request; the listeners run later, after onCreate has
        // returned.
        MyVolley.getInstance(this).addToRequestQueue(jsonArrayRequest);

    }



    /**
     * Fetches the beneficiaries tied to voucher vno from the "doc" array, using "name" as the
     * shown text and "bf_id" as the value.
     */
    private void fetch_benificiary(String vno) {
        StringRequest  jsonArrayRequest = new StringRequest(Request.Method.GET, Api_link.get_voucher_card+vno, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    // Parsing json

                    JSONObject  obj = new JSONObject(response);

                    JSONArray jr = obj.getJSONArray("doc");

                    // Sized for every entry, while n counts only the entries that parsed.
                    benilist = new dropdownclass[jr.length()];
                    int n = 0;

                    for (int i = 0; i < jr.length(); i++) {
                        // Each entry is parsed on its own: a bad one shows a toast and is left out
                        // of the array given to the adapter.
                        try {

                            JSONObject jobj = (JSONObject) jr.get(i);
                            dropdownclass wh = new dropdownclass(jobj.getString("name"),jobj.getString("bf_id"),null);
                            benilist[n++] = wh;
                        } catch (JSONException e) {
                            Toast.makeText(AddService.this,
                                    "json parse error: " + e.getMessage(),
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    // Trims the array to the n good entries; for example, three entries with the
                    // second lacking "bf_id" give n = 2 and a two-item spinner.
                    benilist = Arrays.copyOf(benilist, n);
                    LSpinnerAdapter sadapter = new LSpinnerAdapter(AddService.this,android.R.layout.simple_list_item_single_choice,benilist);
                    sadapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                    spbenif.setAdapter(sadapter);
                    spbenif.setOnItemSelectedListener(onItem_benificiary);

                } catch (JSONException e) {

                    Toast.makeText(AddService.this,
                            "Json parse error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AddService.this, "Please check your network", Toast.LENGTH_SHORT).show();
            }
        });

        MyVolley.getInstance(this).addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Only the service autocomplete is required, and only its typed text is checked; the service
     * fields on invs come from the last suggestion picked, and the other spinners and boxes are
     * not checked.
     */
    Boolean isvalide(){

        Boolean b = true;

        if(sptypeservice.getText().toString().isEmpty())
        {
            sptypeservice.setError("Required");
            b =false;
        }

        return  b;
    }
}
