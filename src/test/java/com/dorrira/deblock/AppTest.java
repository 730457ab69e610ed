/*
 * Robolectric tests of how the launch screens hand off to each other through the static
 * MainActivity.isBack flag. The launcher entry must be InDex3Activity. InDex3Activity opens
 * MainActivity while the flag is clear and CommonWebActivity while it is set. Building
 * InDex2Activity must leave the flag set.
 */
package com.dorrira.deblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The flag is static and outlives each test's activities. Resetting it here keeps a true value
     * left by the InDex2 test from changing which screen the launcher test sees.
     */
    @Before
    public void clearIsBack() {
        MainActivity.isBack = false;
    }

    /** Starts the app as the launcher does and tells which screen it opens. */
    @Test
    public void launcherStartsInDex3WhichOpensMainActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Reads the class from the launch intent's component, so the test checks the manifest's
        // real launcher entry rather than a class it names itself.
        Class<? extends Activity> named = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(InDex3Activity.class, named);

        // setup() runs create, start and resume, so any redirect made during those steps is
        // recorded as the next started activity.
        Activity launcher = Robolectric.buildActivity(named, launch).setup().get();
        String opened = shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
        System.out.println("Started " + launcher.getLocalClassName() + ", which opened " + opened);
        assertEquals(MainActivity.class.getName(), opened);
    }

    @Test
    public void inDex3OpensCommonWebActivityWhenBackIsSet() {
        MainActivity.isBack = true;
        Activity index3 = Robolectric.buildActivity(InDex3Activity.class).setup().get();
        assertEquals(CommonWebActivity.class.getName(),
                shadowOf(index3).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inDex2MarksBackOnResume() {
        Robolectric.buildActivity(InDex2Activity.class).setup();
        assertTrue(MainActivity.isBack);
    }
}
