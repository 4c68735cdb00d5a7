/*
 * Drives sign-in through the registration and code screens, then checks what follows: the settings
 * that are stored, the main screen and its credit, the splash screen skipping sign-in once a user
 * exists, the refusal of a short or wrong code, and the notice screen that server settings can
 * force. UygulamaTesti gives each test a fresh server and a signed-out FirebaseAuth. girisYap
 * returns the intent that sign-in started, and ac opens that intent as the next screen.
 */
package com.velneno.morefollower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GirisTest extends UygulamaTesti {

    @Test
    public void dogruKodlaGirilirAyarlarSaklanirAnaEkranAcilir() throws Exception {
        Intent sonraki = girisYap();
        assertEquals(MainActivity.class.getName(), sonraki.getComponent().getClassName());
        // The number was typed with a leading 0 and spaces under country code 90, yet the
        // signed-in user must carry NUMARA.
        assertEquals(NUMARA, FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        // After sign-in these values must sit in the app's likeBoss preferences: credit 100,
        // minStory 4 and the server address.
        SharedPreferences ayarlar = RuntimeEnvironment.getApplication().getSharedPreferences("likeBoss", Context.MODE_PRIVATE);
        assertEquals(100, ayarlar.getInt("kredi", 0));
        assertEquals(4, ayarlar.getInt("minStory", 0));
        assertEquals(sunucu.adres(), ayarlar.getString("urlAdres", null));
        MainActivity ana = ac(sonraki);
        assertEquals("100", ((TextView) ana.findViewById(R.id.tvKredi)).getText().toString());

        // The user signed in above is still in FirebaseAuth, so the splash screen must go straight
        // to the main screen.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(MainActivity.class.getName(), sonrakiEkran().getComponent().getClassName());
    }

    @Test
    public void kisaVeYanlisKodReddedilir() throws Exception {
        // Opens the code screen directly with the phonenumber extra, which skips registration.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumaraDogrulama.class).putExtra("phonenumber", NUMARA);
        NumaraDogrulama dogrulama = Robolectric.buildActivity(NumaraDogrulama.class, intent).setup().get();
        // A PhoneAuthProvider log line marks that a code was sent, and smsKodu below needs that
        // line.
        bekle(() -> !ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());
        EditText kod = dogrulama.findViewById(R.id.txtDogrulamaKodu);
        // Three digits are too few, so the screen must set an error on the field instead of
        // signing in.
        kod.setText("123");
        dogrulama.findViewById(R.id.txtGonder).performClick();
        assertEquals("Kodu Girin...", kod.getError().toString());

        // Picks a six-digit code that cannot match the logged one: 000000, or 111111 when 000000
        // was the real code.
        kod.setText(smsKodu().equals("000000") ? "111111" : "000000");
        dogrulama.findViewById(R.id.txtGonder).performClick();
        bekle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The verification code is invalid.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // After the refusal no user is kept and no screen is started.
        assertNull(sonrakiEkran());
    }

    @Test
    public void sunucuIsterseDuyuruAcilir() throws Exception {
        // Each row holds a server setting, the value to force, the durum extra expected and the
        // name of the button's string resource. For example, version 4 must give durum "0" and the
        // update_now text.
        String[][] durumlar = {{"version", "4", "0", "update_now"}, {"kapatac", "0", "1", "close"}, {"yonlendirme", "1", "2", "download_now"}};
        for (String[] durum : durumlar) {
            String eski = sunucu.ayarlar.getProperty(durum[0]);
            sunucu.ayarlar.setProperty(durum[0], durum[1]);
            Intent sonraki = girisYap();
            // Restored before the next row, so only one setting is forced at a time.
            sunucu.ayarlar.setProperty(durum[0], eski);
            assertEquals(Duyuru.class.getName(), sonraki.getComponent().getClassName());
            assertEquals(durum[2], sonraki.getStringExtra("durum"));

            Duyuru duyuru = ac(sonraki);
            TextView buton = duyuru.findViewById(R.id.txtBtn);
            // The row holds the resource name rather than an R id, so the id is looked up at run
            // time.
            int metin = duyuru.getResources().getIdentifier(durum[3], "string", duyuru.getPackageName());
            assertEquals(duyuru.getString(metin), buton.getText().toString());
            assertEquals("Bilgilendirme", ((TextView) duyuru.findViewById(R.id.txtAciklama)).getText().toString());
            buton.performClick();
            // Durum "1" (the kapatac row) is the close notice, whose button must finish the
            // screen; the other two must open the app's store page.
            if (durum[2].equals("1")) {
                assertTrue(duyuru.isFinishing());
            } else {
                assertEquals("market://details?id=com.velneno.morefollower", sonrakiEkran().getDataString());
            }
        }
    }
}
