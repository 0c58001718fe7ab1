/*
 * Shows its layout with a single button that starts MainActivity. This screen is not finished, so
 * back returns to it.
 */
package com.belredex.mia.dam_hospital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Avaiableamount extends AppCompatActivity {

   Button btn1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaiableamount);
        btn1=findViewById(R.id.bb1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are put on this intent.
                Intent i= new Intent(Avaiableamount.this,MainActivity.class);//////this is main act
                startActivity(i);
            }
        });

    }
}
