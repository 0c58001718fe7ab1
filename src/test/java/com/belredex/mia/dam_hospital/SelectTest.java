/*
 * Robolectric tests cover the voucher selection sheet and the tasks behind it. The sheet fills
 * four spinners from the voucher and category lists and leaves out unnamed beneficiaries; it can
 * also be dismissed before its lists arrive without staying in the fragment manager. The two
 * Urltask classes parse the voucher rows. openSheet follows the user's path: it stores a user,
 * builds MainActivity, types the voucher number and clicks select. It then waits first for the
 * fragment tagged "select" and then for all four spinner adapters, because the adapters are set
 * only after their answers come back.
 */
package com.belredex.mia.dam_hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belredex.mia.dam_hospital.fragment.select_fragment;
import com.belredex.mia.dam_hospital.helper.Api_link;
import com.belredex.mia.dam_hospital.helper.Urltask;
import com.belredex.mia.dam_hospital.model.MemberInfo;
import com.belredex.mia.dam_hospital.model.voucherinfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectTest {

    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    /**
     * This reads the text of the view the adapter renders at that position, so it checks what the
     * user sees; it assumes that view is a TextView.
     */
    private static String shown(Spinner spinner, int position) {
        return ((TextView) spinner.getAdapter().getView(position, null, spinner)).getText().toString();
    }

    /** Opens the sheet from the main screen for the voucher and waits for its four lists. */
    private static select_fragment openSheet(String vno) throws Exception {
        Backend.storeUser("1", "nurse", "H01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.txtvno)).setText(vno);
        main.findViewById(R.id.btnselect).performClick();
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("select") != null);
        select_fragment sheet = (select_fragment) main.getSupportFragmentManager().findFragmentByTag("select");
        Backend.waitFor(() -> sheet.getView() != null && sheet.getView().findViewById(R.id.sp_beneficiary) != null
                && ((Spinner) sheet.getView().findViewById(R.id.sp_beneficiary)).getAdapter() != null
                && ((Spinner) sheet.getView().findViewById(R.id.sp_service)).getAdapter() != null
                && ((Spinner) sheet.getView().findViewById(R.id.sp_type)).getAdapter() != null
                && ((Spinner) sheet.getView().findViewById(R.id.sp_inout)).getAdapter() != null);
        // Idling the main looper runs any tasks posted after the adapters were set, so counts and
        // rows are settled before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    @Test
    public void sheetFillsItsSpinnersForTheVoucher() throws Exception {
        select_fragment sheet = openSheet("VC100");
        Spinner beneficiary = sheet.getView().findViewById(R.id.sp_beneficiary);
        // A count of 2 with the second name at position 1 means the spinner holds exactly the
        // returned beneficiaries in order, with no prompt row ahead of them.
        assertEquals(2, beneficiary.getCount());
        assertEquals("Ram Bahadur", shown(beneficiary, 1));
        assertEquals("Treatment", shown(sheet.getView().findViewById(R.id.sp_service), 1));
        assertEquals("ECG", shown(sheet.getView().findViewById(R.id.sp_type), 2));
        assertEquals("Out patient", shown(sheet.getView().findViewById(R.id.sp_inout), 1));
    }

    @Test
    public void sheetLeavesOutABeneficiaryWithoutName() throws Exception {
        Spinner beneficiary = openSheet("VC200").getView().findViewById(R.id.sp_beneficiary);
        // VC200 has a beneficiary with no name, which is dropped, so the one named beneficiary is
        // the only entry, at position 0.
        assertEquals(1, beneficiary.getCount());
        assertEquals("Gita Kumari", shown(beneficiary, 0));
    }

    @Test
    public void sheetClosedBeforeItsListsArriveIsLeftAlone() throws Exception {
        Backend.storeUser("1", "nurse", "H01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.txtvno)).setText("VC100");
        synchronized (Backend.stub) { // the stand-in answers only once this is left
            main.findViewById(R.id.btnselect).performClick();
            // Idling lets the click's fragment transaction commit, so the sheet can be found by
            // its tag and dismissed while the answers are still held back.
            shadowOf(Looper.getMainLooper()).idle();
            ((select_fragment) main.getSupportFragmentManager().findFragmentByTag("select")).dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The pause lets the held-back answers arrive and post their callbacks, and the idle runs
        // them; the test fails if that late delivery throws or brings the sheet back.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("select"));
    }

    @Test
    public void urlTasksReadTheVoucherRows() throws Exception {
        // A two-slot array lets the anonymous tasks hand back results, since they can only write
        // through an effectively final variable; List<?> fits both element types.
        List<?>[] got = new List<?>[2];
        // Overriding onPostExecute captures the parsed rows instead of running the task's own
        // result handling, so only the parsing is tested.
        new Urltask.get_voucher() {
            @Override
            protected void onPostExecute(List<voucherinfo> rows) {
                got[0] = rows;
            }
        }.execute(Api_link.get_voucher_card + "VC100");
        // The member task reads the same voucher URL as the voucher task and parses those rows as
        // MemberInfo.
        new Urltask.getMemberlist() {
            @Override
            protected void onPostExecute(List<MemberInfo> rows) {
                got[1] = rows;
            }
        }.execute(Api_link.get_voucher_card + "VC100");
        Backend.waitFor(() -> got[0] != null && got[1] != null);

        // Row 1 is the card's second beneficiary, so with 2 rows it is the last one.
        voucherinfo card = (voucherinfo) got[0].get(1);
        assertEquals(2, got[0].size());
        assertEquals("Ram Bahadur", card.name);
        assertEquals("VC100", card.vrcardno);
        MemberInfo member = (MemberInfo) got[1].get(0);
        assertEquals("B1", member.bf_id);
        // age is compared as the string "34", because MemberInfo keeps it as text.
        assertEquals("34", member.age);
    }
}
