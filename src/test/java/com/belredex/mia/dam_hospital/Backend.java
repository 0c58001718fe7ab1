package com.belredex.mia.dam_hospital;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.DamBackend;
import com.belredex.mia.dam_hospital.helper.DamApplication;
import com.belredex.mia.dam_hospital.model.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Test helper: the backend stand-in, started once and named by Api_link's base_url setting. */
final class Backend {
    static DamBackend stub;

    /** Starts the stand-in (before Api_link loads) and forgets its invoices. */
    static DamBackend start() throws IOException {
        if (stub == null) {
            stub = new DamBackend(0);
            System.setProperty("dam.base_url", stub.baseUrl());
        }
        stub.reset();
        return stub;
    }

    /** Runs the main looper until done holds: Volley's answers arrive through it. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Stores a user of the stand-in's hospital as the login screen would. */
    static void storeUser(String id, String name, String hospital) {
        User user = new User();
        user.setId(id);
        user.setName(name);
        user.setHospital_code(hospital);
        user.setJob_location("3");
        DamApplication.getInstance().getPrefManager().storeUser(user);
    }

    /** Sends the stand-in a request of its own and gives its answer. */
    static String call(String endpoint, String form) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(stub.baseUrl() + endpoint).openConnection();
        if (form != null) {
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String postInvoice(String hospital, int... amounts) throws IOException {
        StringBuilder lines = new StringBuilder();
        for (int amount : amounts) {
            lines.append(lines.length() == 0 ? "[" : ",")
                    .append("{\"amount\":\"").append(amount).append("\",\"hospital_code\":\"").append(hospital).append("\"}");
        }
        return call("InvoiceAdd.php", "array=" + URLEncoder.encode(lines + "]", StandardCharsets.UTF_8));
    }
}
