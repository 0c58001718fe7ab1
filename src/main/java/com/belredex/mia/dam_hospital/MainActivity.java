/*
 * Checks for a stored user before any layout is inflated, then places MonthlyFragment and
 * DailyFragment and wires two buttons. Each button first runs isvalide on the voucher field, and
 * the invoice button also runs it on the amount field. The invoice button passes both strings to
 * InvoiceActivity as the "vno" and "bln" extras. The select button hands the voucher to a
 * select_fragment sheet shown under the tag "select". isvalide is static so that LoginActivity can
 * reuse it.
 */
package com.belredex.mia.dam_hospital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belredex.mia.dam_hospital.fragment.DailyFragment;
import com.belredex.mia.dam_hospital.fragment.MonthlyFragment;
import com.belredex.mia.dam_hospital.fragment.select_fragment;
import com.belredex.mia.dam_hospital.helper.DamApplication;
import com.belredex.mia.dam_hospital.model.User;

/**
 * The home screen of a logged-in user: the hospital's daily and monthly figures, and a voucher
 * number with its available amount to start an invoice or to show the select sheet. Without a
 * stored user it hands over to LoginActivity.
 */
public class MainActivity extends AppCompatActivity {
    EditText txtvno, txtbln;
    Button btninvoice, btnselect;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is read on each creation of the screen, so a user that LoginActivity stored
        // just before starting this screen is seen here.
        user = DamApplication.getInstance().getPrefManager().getUser();
        if (user == null) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
            // The return skips setContentView and every findViewById, so no views exist on this
            // path and the activity only finishes.
            return;
        }
        setContentView(R.layout.activity_main);
        getSupportActionBar().setTitle(user.getName());
        txtvno = findViewById(R.id.txtvno);
        txtbln = findViewById(R.id.txtbln);
        btninvoice = findViewById(R.id.btninvoice);
        btnselect = findViewById(R.id.btnselect);
        // Fragments are added only on first creation. After a recreation the fragment manager
        // restores both fragments itself, and adding them again would put a second copy in each
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frmonthly, new MonthlyFragment())
                    .add(R.id.frdaily, new DailyFragment())
                    .commit();
        }
        btninvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isvalide(txtvno, txtbln)) {
                    Intent i = new Intent(MainActivity.this, InvoiceActivity.class);
                    // Both values go on as the raw typed strings; nothing here parses them as
                    // numbers.
                    i.putExtra("vno", txtvno.getText().toString());
                    i.putExtra("bln", txtbln.getText().toString());
                    startActivity(i);
                }
            }
        });
        btnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isvalide(txtvno)) {
                    select_fragment sheet = new select_fragment();
                    // vno is set as a plain field on the sheet before show, not passed through
                    // fragment arguments.
                    sheet.vno = txtvno.getText().toString();
                    sheet.show(getSupportFragmentManager(), "select");
                }
            }
        });
    }

    /**
     * Marks each empty field "Required"; true when none is empty.
     */
    static Boolean isvalide(EditText... fields) {
        Boolean b = true;
        for (EditText field : fields) {
            // Text made only of spaces is not empty, so it passes this check.
            if (field.getText().toString().isEmpty()) {
                field.setError("Required");
                // The loop does not stop at the first empty field, so the result stays false once
                // any field fails.
                b = false;
            }
        }
        return b;
    }
}
