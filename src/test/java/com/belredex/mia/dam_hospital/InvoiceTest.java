/*
 * Robolectric tests drive InvoiceActivity and AddService against the DamBackend test server.
 * Before each test the server is started or reset, a logged-in user of hospital H01 is stored and
 * the local invoice store db_share is cleared. Each screen is built from the intent the previous
 * one started, and waits poll the main looper until Volley's answers arrive. The first test adds
 * two services, checks totals and rows, posts once with the server stopped and once with it
 * running. The second test checks the beneficiary list and that a service is required.
 */
package com.belredex.mia.dam_hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import backend.DamBackend;
import com.belredex.mia.dam_hospital.helper.db_share;
import com.belredex.mia.dam_hospital.model.dropdownclass;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @Before
    public void backend() throws Exception {
        Backend.start();
        Backend.storeUser("1", "nurse", "H01");
        // Clearing db_share keeps lines left by an earlier test from changing the totals or the
        // "inv" checks.
        db_share.getInstance(RuntimeEnvironment.getApplication()).clears();
    }

    private InvoiceActivity openInvoice(Intent intent) {
        // setup runs the activity through create, start and resume and makes its views visible.
        return Robolectric.buildActivity(InvoiceActivity.class, intent).setup().get();
    }

    /** The add button of the invoice opens AddService, whose lists come from the stand-in. */
    private AddService openAddService(InvoiceActivity invoice) throws Exception {
        invoice.findViewById(R.id.btnaddservice).performClick();
        AddService add = Robolectric.buildActivity(AddService.class,
                shadowOf(invoice).getNextStartedActivity()).setup().get();
        // AddService fills its four lists from server answers, so the test waits until every one
        // has an adapter; before that there is nothing to select.
        Backend.waitFor(() -> add.sptypeservice.getAdapter() != null && add.spbenif.getAdapter() != null
                && add.sptype.getAdapter() != null && add.sppatient.getAdapter() != null);
        return add;
    }

    /** Picks beneficiary, types part of a service name, takes the first suggestion, adds it. */
    private InvoiceActivity addService(InvoiceActivity invoice, int beneficiary, String typed, String discount)
            throws Exception {
        AddService add = openAddService(invoice);
        add.spbenif.setSelection(beneficiary);
        AutoCompleteTextView service = add.sptypeservice;
        service.requestFocus();
        service.setText(typed);
        // Filtering runs off the main thread. Waiting for exactly one match ensures that the first
        // suggestion is the intended service.
        Backend.waitFor(() -> service.getAdapter().getCount() == 1);
        service.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking position 0 of the popup is how a user picks a suggestion; it writes the picked
        // service's name into the field.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        ((EditText) add.findViewById(R.id.txtdiscount)).setText(discount);
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.bton1).performClick();
        // After adding, AddService starts a new InvoiceActivity, so the screen returned here is
        // that new one, built from its intent.
        return openInvoice(shadowOf(add).getNextStartedActivity());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void servicesAreListedTotalledAndPosted() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InvoiceActivity.class)
                .putExtra("vno", "VC100").putExtra("bln", "1000");
        InvoiceActivity invoice = addService(openInvoice(start), 1, "ra", "10");
        // 225 comes from the price the server gives the matched service together with the discount
        // of "10".
        assertEquals("225", text(invoice, R.id.txttotal));
        invoice = addService(invoice, 0, "bl", "");
        assertEquals("525", text(invoice, R.id.txttotal));
        // With bln 1000, the lines of 225 and 300 total 525 and leave 1000 − 525 = 475.
        assertEquals("475", text(invoice, R.id.txtbalance));

        RecyclerView rows = invoice.findViewById(R.id.rec1);
        // Without an explicit measure and layout the RecyclerView has no child views, and
        // getChildAt(0) would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.getChildAt(0);
        assertEquals("X-Ray", ((TextView) first.findViewById(R.id.txtname)).getText().toString());
        assertEquals("Ram Bahadur", ((TextView) first.findViewById(R.id.txtinfo)).getText().toString());
        assertEquals("225", ((TextView) first.findViewById(R.id.txtamount)).getText().toString());

        // With the stand-in down the lines stay stored and the screen stays open.
        int port = new URL(Backend.stub.baseUrl()).getPort();
        // The port is kept so a new DamBackend can reopen on it, since Api_link's base URL was set
        // once and keeps pointing there.
        Backend.stub.stop();
        try {
            invoice.findViewById(R.id.btnconfirm).performClick();
            Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Restarting in finally keeps a timeout from leaving the server down for the rest of
            // the test.
            Backend.stub = new DamBackend(port);
        }
        assertEquals("Please Check your network", ShadowToast.getTextOfLatestToast());
        // The two lines stay stored after the failed post, so the second confirm can send them
        // again.
        assertEquals(2, db_share.getInstance(invoice).getData("inv").size());
        assertFalse(invoice.isFinishing());

        invoice.findViewById(R.id.btnconfirm).performClick();
        // Waits for a toast different from the network one, because the latest toast still holds
        // the message from the failed attempt.
        Backend.waitFor(() -> !"Please Check your network".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Invoice 1 saved", ShadowToast.getTextOfLatestToast());
        assertTrue(invoice.isFinishing());
        assertNull(db_share.getInstance(invoice).getData("inv"));
        // H01's daily report must now hold one entry of 525, the sum of both lines posted
        // together.
        JSONArray today = new JSONObject(Backend.call("getBalanceDaily.php?hid=H01", null)).getJSONArray("dacc");
        assertEquals(1, today.length());
        assertEquals("525", today.getJSONObject(0).getString("amount"));
    }

    @Test
    public void unnamedBeneficiaryIsLeftOutAndEmptyServiceIsRequired() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InvoiceActivity.class)
                .putExtra("vno", "VC200").putExtra("bln", "1000");
        AddService add = openAddService(openInvoice(start));
        shadowOf(Looper.getMainLooper()).idle();
        // Expects a single entry, which checks that a beneficiary without a name is left out of
        // the spinner.
        assertEquals(1, add.spbenif.getCount());
        assertEquals("Gita Kumari", ((dropdownclass) add.spbenif.getSelectedItem()).getText());
        // Pressing add with no service chosen must mark the field, start nothing and store no
        // line.
        add.findViewById(R.id.bton1).performClick();

        assertEquals("Required", add.sptypeservice.getError());
        assertNull(shadowOf(add).getNextStartedActivity());
        assertNull(db_share.getInstance(add).getData("inv"));
    }
}
