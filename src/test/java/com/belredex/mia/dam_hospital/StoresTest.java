/*
 * Tests for local storage: db_store saves, reads back and clears a list of invoice lines, and
 * UserPreferenceManager joins notifications with "|" and keeps no user that lacks an id.
 */
package com.belredex.mia.dam_hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.belredex.mia.dam_hospital.helper.UserPreferenceManager;
import com.belredex.mia.dam_hospital.helper.db_store;
import com.belredex.mia.dam_hospital.model.Invoicecls;
import com.belredex.mia.dam_hospital.model.User;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void invoiceStoreSavesReadsAndClears() {
        Invoicecls line = new Invoicecls();
        line.service_name = "X-Ray";
        line.amount = "225";
        // The second line is an empty Invoicecls, and the size of 2 below shows that empty lines
        // are stored too.
        new db_store(context).save_store(Arrays.asList(line, new Invoicecls()));

        // Each read uses a fresh db_store, so the data must outlast the instance that wrote it.
        assertEquals("225", new db_store(context).data_retrive().get(0).amount);
        assertEquals(2, new db_store(context).data_retrive().size());
        new db_store(context).store_clear();
        // After clearing, a read gives null, not an empty list.
        assertNull(new db_store(context).data_retrive());
    }

    @Test
    public void notificationsAreJoinedAndAUserNeedsItsId() {
        UserPreferenceManager prefs = new UserPreferenceManager(context);
        prefs.addNotification("a");
        prefs.addNotification("b");
        assertEquals("a|b", prefs.getNotifications());

        User nameOnly = new User();
        nameOnly.setName("nurse");
        prefs.storeUser(nameOnly);
        // Only the name is set, so the stored user has no id and reads back as null.
        assertNull(prefs.getUser());
    }
}
