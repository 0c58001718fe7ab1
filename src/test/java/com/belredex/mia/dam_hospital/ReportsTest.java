/*
 * Robolectric tests check three things about the main screen's daily and monthly report fragments:
 * they show figures for the stored user's hospital only, they show zeros when that hospital has no
 * invoices, and they give a network toast when the report endpoints refuse connections. Each test
 * seeds the backend and then calls openMain, which builds MainActivity and fills the daily and
 * monthly fields. waitForBothAnswers reads those fields, so it must come after openMain.
 */
package com.belredex.mia.dam_hospital;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belredex.mia.dam_hospital.helper.Api_link;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private View daily, monthly;

    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    /** MainActivity for a stored user of that hospital, with both report fragments. */
    private void openMain(String hospital) {
        Backend.storeUser("1", "nurse", hospital);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        daily = main.getSupportFragmentManager().findFragmentById(R.id.frdaily).getView();
        monthly = main.getSupportFragmentManager().findFragmentById(R.id.frmonthly).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A hidden progressBar1 in both fragments is taken as the sign that each request has finished,
     * whether it succeeded or failed, so the error test can use the same wait.
     */
    private void waitForBothAnswers() throws Exception {
        Backend.waitFor(() -> daily.findViewById(R.id.progressBar1).getVisibility() == View.GONE
                && monthly.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
    }

    @Test
    public void reportsShowTheHospitalsInvoices() throws Exception {
        // The first call is one invoice of 100 + 150 = 250, because the daily list expects 2 rows,
        // not 3; H01's total is 250 + 300 = 550, and H02's 999 must not appear.
        Backend.postInvoice("H01", 100, 150);
        Backend.postInvoice("H01", 300);
        Backend.postInvoice("H02", 999);
        openMain("H01");
        waitForBothAnswers();

        assertEquals(2, ((RecyclerView) daily.findViewById(R.id.rec1)).getAdapter().getItemCount());
        assertEquals("550", text(daily, R.id.txtamount));
        assertEquals("550", text(monthly, R.id.txtsales));
        // No payment is posted here, so 200 is the backend's own received figure for H01, and the
        // amount due is 550 − 200 = 350.
        assertEquals("200", text(monthly, R.id.txtreceived));
        assertEquals("350", text(monthly, R.id.txtdue));
    }

    @Test
    public void hospitalWithNoInvoiceShowsNothing() throws Exception {
        openMain("H02");
        waitForBothAnswers();

        assertEquals(0, ((RecyclerView) daily.findViewById(R.id.rec1)).getAdapter().getItemCount());
        assertEquals("0", text(daily, R.id.txtamount));
        assertEquals("0", text(monthly, R.id.txtsales));
    }

    @Test
    public void unreachableBackendAsksToCheckTheNetwork() throws Exception {
        // The endpoint URLs are static fields shared by every test, so they are restored in
        // finally even when the wait throws.
        String dailyUrl = Api_link.get_daily_report, monthlyUrl = Api_link.get_monthly_report;
        int closed;
        // A socket bound to port 0 gets a free port, and once it is closed nothing listens there,
        // so requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Api_link.get_daily_report = "http://127.0.0.1:" + closed + "/getBalanceDaily.php";
        Api_link.get_monthly_report = "http://127.0.0.1:" + closed + "/getBalance.php";
        try {
            openMain("H01");
            waitForBothAnswers();
        } finally {
            Api_link.get_daily_report = dailyUrl;
            Api_link.get_monthly_report = monthlyUrl;
        }
        assertEquals("Please check your network", ShadowToast.getTextOfLatestToast());
        // On failure the daily total is left empty rather than set to "0".
        assertEquals("", text(daily, R.id.txtamount));
    }
}
