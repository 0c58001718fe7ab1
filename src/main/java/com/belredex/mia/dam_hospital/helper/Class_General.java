/*
 * Shows or hides one shared "Working.." progress dialog, kept in a static field.
 */
package com.belredex.mia.dam_hospital.helper;

import android.app.ProgressDialog;
import android.content.Context;

public class Class_General {

    static ProgressDialog pd;

    public static void prdialog(Boolean isShow, Context context){
        if (isShow) {
            pd = new ProgressDialog(context);
            pd.setMessage("Working..");
            pd.show();
        }else{
            // A false call needs an earlier true call to have set pd.
            pd.dismiss();
        }
    }
}
