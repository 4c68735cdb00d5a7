/*
 * Follows the chain of screens the app opens, starting from the manifest's launcher intent. Each
 * intent is built into its activity, queued main-thread work is run, and the class name and all
 * visible texts are printed. The next intent that screen started repeats the loop until none is
 * left.
 */
package com.velneno.morefollower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as the system would: the manifest's launcher activity, then every
 * screen that it opens, printing each screen's class and the texts it shows. Not a test: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Calistir {

    @Test
    public void baslat() throws Exception {
        Application uygulama = RuntimeEnvironment.getApplication();
        Intent intent = uygulama.getPackageManager().getLaunchIntentForPackage(uygulama.getPackageName());
        while (intent != null) {
            // The class comes from the intent's component, so an intent without a component fails
            // here. asSubclass throws if the class is not an Activity.
            Class<? extends Activity> ekran = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity acilan = Robolectric.buildActivity(ekran, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(ekran.getSimpleName() + ": " + shadowOf(acilan.getWindow().getDecorView()).innerText());
            // getNextStartedActivity takes one intent from Robolectric's queue and returns null
            // when the queue is empty, which ends the loop.
            intent = shadowOf(uygulama).getNextStartedActivity();
        }
    }
}
