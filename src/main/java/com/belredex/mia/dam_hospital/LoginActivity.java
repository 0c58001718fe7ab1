/*
 * Reads user name and password from two fields and lets MainActivity.isvalide check that neither
 * is empty. It then sends them as form fields of a Volley POST to Api_link.loginApi through the
 * shared MyVolley queue. The answer comes back on the main thread as a JSON object whose "error"
 * flag chooses between a toast and the success path: the decoded User is stored in
 * DamApplication's preference manager, then MainActivity starts and this screen finishes.
 * Class_General.prdialog is called with true before sending and with false in both listeners.
 */
package com.belredex.mia.dam_hospital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belredex.mia.dam_hospital.helper.Api_link;
import com.belredex.mia.dam_hospital.helper.Class_General;
import com.belredex.mia.dam_hospital.helper.DamApplication;
import com.belredex.mia.dam_hospital.helper.MyVolley;
import com.belredex.mia.dam_hospital.model.User;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts user name and password to loginApi; the user it answers is stored and MainActivity opens.
 */
public class LoginActivity extends AppCompatActivity {
    EditText txtusername, txtpassword;
    Button btnlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle("Log in");
        txtusername = findViewById(R.id.txtusername);
        txtpassword = findViewById(R.id.txtpassword);
        btnlogin = findViewById(R.id.btnlogin);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isvalide checks every field before it returns, so two empty fields both get
                // "Required" at once. With either field empty no request is sent, as
                // LoginTest.emptyPasswordIsRequired expects.
                if (MainActivity.isvalide(txtusername, txtpassword)) {
                    login(txtusername.getText().toString(), txtpassword.getText().toString());
                }
            }
        });
    }

    /**
     * On "error" false the answer's "user" is stored; on true its message is shown and the screen
     * stays.
     */
    void login(final String username, final String password) {
        Class_General.prdialog(true, LoginActivity.this);
        StringRequest strreq = new StringRequest(Request.Method.POST,
                Api_link.loginApi, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // This call sits before the try, so it still runs when parsing throws.
                Class_General.prdialog(false, LoginActivity.this);
                try {
                    JSONObject ajval = new JSONObject(response);
                    // getBoolean throws JSONException when "error" is absent or is not a boolean
                    // or boolean string. That lands in the catch below, which shows the parser's
                    // message.
                    if (ajval.getBoolean("error")) {
                        Toast.makeText(LoginActivity.this, ajval.getString("message"), Toast.LENGTH_LONG).show();
                    } else {
                        // The "user" object is turned back into text and mapped by Gson onto
                        // User's fields by name. Keys that User lacks are dropped, and fields the
                        // answer lacks stay null.
                        User user = new Gson().fromJson(ajval.getJSONObject("user").toString(), User.class);
                        // The user must be stored before MainActivity starts, because MainActivity
                        // reads the stored user in onCreate and, finding none, sends the user
                        // straight back here.
                        DamApplication.getInstance().getPrefManager().storeUser(user);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // finish takes the login screen off the back stack, so Back from
                        // MainActivity does not return to it.
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Class_General.prdialog(false, LoginActivity.this);
                // Every Volley failure ends here with this one text, whatever its cause.
                Toast.makeText(LoginActivity.this, "Please Check your network", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls getParams when it builds the POST body and sends the map
            // form-URL-encoded. The final parameters of login are captured so that this method can
            // read them.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("username", username);
                map.put("password", password);
                return map;
            }
        };
        // The request runs on Volley's threads and its listeners are called on the main thread, so
        // login returns at once.
        MyVolley.getInstance(LoginActivity.this).addToRequestQueue(strreq);
    }
}
