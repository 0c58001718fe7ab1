/*
 * Checks that the package's launch intent opens Avaiableamount and that clicking its bb1 view
 * starts MainActivity.
 */
package com.belredex.mia.dam_hospital;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivity() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.belredex.mia.dam_hospital");
        assertEquals(Avaiableamount.class.getName(), launch.getComponent().getClassName());

        // The activity is built with the launch intent itself, so it starts as the launcher would
        // start it.
        Activity start = Robolectric.buildActivity(Avaiableamount.class, launch).setup().get();
        start.findViewById(R.id.bb1).performClick();

        // Robolectric records the started intent instead of launching it, so only its target class
        // is checked.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
