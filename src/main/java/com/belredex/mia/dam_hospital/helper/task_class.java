package com.belredex.mia.dam_hospital.helper;

import android.util.Log;

import com.belredex.mia.dam_hospital.model.MemberInfo;
import com.belredex.mia.dam_hospital.model.voucherinfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Blocking reads of the voucher card endpoint for Urltask; call them off the main thread. Each row
 * of "doc" is read into the model by its field names.
 */
public class task_class {

    public static class getVoucher_Details {
        public List<voucherinfo> getdatafromurl(String url) {
            return read_doc(url, new TypeToken<List<voucherinfo>>() {
            }.getType());
        }
    }

    public static class get_Memberlist {
        public List<MemberInfo> getdatafromurl(String url) {
            return read_doc(url, new TypeToken<List<MemberInfo>>() {
            }.getType());
        }
    }

    /**
     * A failed request or an unreadable answer gives an empty list.
     */
    static <T> List<T> read_doc(String url, Type listType) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            } finally {
                con.disconnect();
            }
            JSONObject obj = new JSONObject(body.toString("UTF-8"));
            return new Gson().fromJson(obj.getJSONArray("doc").toString(), listType);
        } catch (Exception e) {
            Log.e("task_class", "reading " + url + " failed", e);
            return new ArrayList<>();
        }
    }
}
