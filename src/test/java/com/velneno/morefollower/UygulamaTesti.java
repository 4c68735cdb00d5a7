/*
 * Shared setup for the app's Robolectric tests: before each test a fresh Sunucu starts, its
 * address is put in the sunucu and instagram system properties, and FirebaseAuth is signed out;
 * after each test the server is closed. The static helpers pass control along the main looper.
 * bekle polls a condition while moving the clock, sonrakiEkran and ac carry an intent from one
 * screen to the next, and girisYap chains them into a full sign-in that returns the next intent.
 */
package com.velneno.morefollower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.hbb20.CountryCodePicker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sunucu.Sunucu;

/** Starts the server stand-in for each test and points the app at it; nobody is signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti {

    /**
     * The number that girisYap types as 0532 123 45 67 under code 90, in the form sign-in must
     * give back.
     */
    static final String NUMARA = "+905321234567";

    Sunucu sunucu;

    @Before
    public void sunucuyuBaslat() throws Exception {
        sunucu = new Sunucu(0);
        System.setProperty("sunucu", sunucu.adres());
        System.setProperty("instagram", sunucu.adres());
        // FirebaseAuth.getInstance() is one object for the whole run and would keep the previous
        // test's user, so its private currentUser field is cleared by reflection.
        Field kullanici = FirebaseAuth.class.getDeclaredField("currentUser");
        kullanici.setAccessible(true);
        kullanici.set(FirebaseAuth.getInstance(), null);
    }

    @After
    public void sunucuyuKapat() {
        sunucu.kapat();
    }

    /** Lets the main thread run (moving its clock) until the condition holds. */
    static void bekle(BooleanSupplier kosul) throws InterruptedException {
        // At most 400 rounds of 20 ms of real time (for server and executor threads) and 50 ms of
        // looper time: about 8 s and 20 s of simulated clock. It then returns without failing, so
        // the caller's next assertion catches a condition that never held.
        for (int i = 0; i < 400 && !kosul.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static Intent sonrakiEkran() {
        // Idles first so that intents posted by pending main-thread work are started.
        // getNextStartedActivity consumes the intent and gives null when none is left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T ac(Intent intent) throws ClassNotFoundException {
        Class<T> ekran = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Built with the intent so that its extras reach the new screen.
        return Robolectric.buildActivity(ekran, intent).setup().get();
    }

    /** The code that the sign-in stand-in logged in place of the SMS. */
    static String smsKodu() {
        List<ShadowLog.LogItem> kayitlar = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // The newest line ends with the code, so its last six characters are taken; with no line,
        // get(-1) throws, which is why callers wait for the log first.
        String son = kayitlar.get(kayitlar.size() - 1).msg;
        return son.substring(son.length() - 6);
    }

    /** Registers and verifies NUMARA as a user would; gives the screen that sign-in opens. */
    static Intent girisYap() throws Exception {
        KayitOl kayit = Robolectric.buildActivity(KayitOl.class).setup().get();
        ((CountryCodePicker) kayit.findViewById(R.id.countryCodePicker)).setCountryForPhoneCode(90);
        ((EditText) kayit.findViewById(R.id.etNumber)).setText("0532 123 45 67");
        kayit.findViewById(R.id.txtTalepOlustur).performClick();
        NumaraDogrulama dogrulama = ac(sonrakiEkran());
        bekle(() -> !ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());
        ((EditText) dogrulama.findViewById(R.id.txtDogrulamaKodu)).setText(smsKodu());
        dogrulama.findViewById(R.id.txtGonder).performClick();
        // Finishing the code screen marks a successful sign-in and the start of the next screen.
        bekle(dogrulama::isFinishing);
        return sonrakiEkran();
    }
}
