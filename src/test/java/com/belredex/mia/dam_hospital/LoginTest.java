/*
 * Robolectric tests of logging in and of MainActivity's two buttons, run against the DamBackend
 * test server started before each test. The login tests begin at MainActivity with no stored user
 * and follow the intent it starts to LoginActivity. They then fill both fields, click, and wait
 * for the answer by polling the main looper. The main-screen tests store a user first so that
 * MainActivity stays open. They then check the intent it starts, or that nothing opens when the
 * voucher is empty.
 */
package com.belredex.mia.dam_hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belredex.mia.dam_hospital.helper.DamApplication;
import com.belredex.mia.dam_hospital.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void backend() throws Exception {
        // Only the server is started; no user is stored here, so MainActivity finds none.
        Backend.start();
    }

    /** MainActivity without a stored user hands over to the login screen, filled in and sent. */
    private LoginActivity loginFromMain(String name, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity finishes at once when no user is stored, so this assert also checks that no
        // user is left over from an earlier test.
        assertTrue(main.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.txtusername)).setText(name);
        ((EditText) login.findViewById(R.id.txtpassword)).setText(password);
        // The click only sends the request; each caller waits for the answer itself.
        login.findViewById(R.id.btnlogin).performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensMain() throws Exception {
        LoginActivity login = loginFromMain("nurse", "nurse123");
        // isFinishing becomes true only on the success path, where LoginActivity calls finish
        // after storing the user.
        Backend.waitFor(login::isFinishing);

        User user = DamApplication.getInstance().getPrefManager().getUser();
        // These values come from the server's "user" object through Gson, so they also check that
        // its keys match User's field names.
        assertEquals("1", user.getId());
        assertEquals("H01", user.getHospital_code());
        assertEquals("3", user.getJob_location());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = loginFromMain("nurse", "nope");
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        // An error answer stores nothing, so getUser stays null.
        assertNull(DamApplication.getInstance().getPrefManager().getUser());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void emptyPasswordIsRequired() {
        LoginActivity login = loginFromMain("nurse", "");
        assertEquals("Required", ((EditText) login.findViewById(R.id.txtpassword)).getError());
        // No toast and no finish show that no request went out, because isvalide stopped it before
        // login.
        assertTrue(ShadowToast.shownToastCount() == 0 && !login.isFinishing());
    }

    @Test
    public void mainOpensTheInvoiceWithTheVoucherAndAmount() {
        Backend.storeUser("1", "nurse", "H01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.txtvno)).setText("VC100");
        ((EditText) main.findViewById(R.id.txtbln)).setText("1000");
        // Both fields are filled, so isvalide passes and InvoiceActivity is started with them as
        // extras.
        main.findViewById(R.id.btninvoice).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InvoiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("VC100", next.getStringExtra("vno"));
        assertEquals("1000", next.getStringExtra("bln"));
    }

    @Test
    public void emptyVoucherOpensNothing() {
        Backend.storeUser("1", "nurse", "H01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.txtbln)).setText("1000");
        main.findViewById(R.id.btninvoice).performClick();
        // The select button is pressed too; with the voucher empty, neither an activity nor the
        // sheet opens.
        main.findViewById(R.id.btnselect).performClick();

        assertEquals("Required", ((EditText) main.findViewById(R.id.txtvno)).getError());
        assertNull(shadowOf(main).getNextStartedActivity());
        // A shown sheet would be found under the tag "select", so null means it was never shown.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("select"));
    }
}
