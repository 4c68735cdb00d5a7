/*
 * Robolectric tests of the home screen and the small screens it leads to, steered by values
 * written into the "likeBoss" preferences before each screen is built. Several tests build
 * MainActivity again after each step to check what a later visit shows, such as a popup that must
 * not return. sunucu, the local test server, and sonrakiEkran, the next started intent or null,
 * come from UygulamaTesti.
 */
package com.velneno.morefollower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AnaEkranTest extends UygulamaTesti {

    /**
     * Opens an editor on the same preferences file the app reads. Callers commit so the values are
     * stored before the next screen is built.
     */
    private static SharedPreferences.Editor ayarlar() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("likeBoss", Context.MODE_PRIVATE).edit();
    }

    /**
     * The first child of the follower box is its label, so its text shows which language the home
     * screen is in.
     */
    private static String kutu(MainActivity ana) {
        return ((TextView) ((ViewGroup) ana.findViewById(R.id.llFollower)).getChildAt(0)).getText().toString();
    }

    /** Starts the home screen and waits the 1.5 s after which it shows the server's popup. */
    private static MainActivity anaEkran() {
        // Runs leftover main-thread work and clears earlier dialogs, so getLatestAlertDialog
        // afterwards sees only dialogs from this new screen.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        MainActivity ana = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor moves Robolectric's clock, so the 1.5 s pass at once with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return ana;
    }

    @Test
    @Config(qualifiers = "tr")
    public void ingilizceAnahtariEkraniIngilizceVeGeriAcar() {
        ActivityController<MainActivity> ekran = Robolectric.buildActivity(MainActivity.class).setup();
        // With the tr qualifier the label starts in Turkish. Each click of the switch flips it,
        // first to English and then back.
        assertEquals("Takipçi", kutu(ekran.get()));
        for (String beklenen : new String[]{"Followers", "Takipçi"}) {
            NavigationView menu = ekran.get().findViewById(R.id.nav_view);
            ((Switch) menu.getMenu().findItem(R.id.nav_switch).getActionView().findViewById(R.id.switcher)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(beklenen, kutu(ekran.get()));
        }
    }

    @Test
    public void sunucuPenceresiKurallarinaGoreBirKezGosterilir() {
        // A type 1 popup with id 7: once its neutral button is pressed, the next home screen shows
        // no dialog.
        ayarlar().putInt("popupDurumu", 2).putInt("popupTipi", 1).putInt("popupID", 7).putString("popupLinki", "com.example.yok")
                .putString("popupBaslik", "Yeni uygulama").putString("pozitifCevap", "Yükle").putString("negatifCevap", "Hayır").putString("notrCevap", "Sonra").commit();
        anaEkran();
        AlertDialog pencere = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yeni uygulama", shadowOf(pencere).getTitle().toString());
        pencere.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        anaEkran();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A new id lets a popup show again. With type 2, the positive button is what stops it from
        // returning.
        ayarlar().putInt("popupTipi", 2).putInt("popupID", 8).commit();
        anaEkran();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        anaEkran();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Type 3 keeps the already answered id 8 and is still shown. Its negative button finishes
        // the home screen.
        ayarlar().putInt("popupTipi", 3).commit();
        MainActivity ana = anaEkran();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ana.isFinishing());

        ShadowAlertDialog.reset();
        // When a service box is clicked within the 1.5 s, no popup appears afterwards.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.llFollower).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void puanIstegiBakiyeVarkenGosterilir() {
        // With no stored credit no dialog appears. After 50 credits are stored, the next home
        // screen asks for a rating.
        anaEkran();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ayarlar().putInt("kredi", 50).commit();
        anaEkran();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.give5Stars),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void ikiKezGeriBasincaCikar() {
        // The first Back only shows the back_again toast. A second Back right after it finishes
        // the screen.
        MainActivity ana = anaEkran();
        ana.onBackPressed();
        assertEquals(ana.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(ana.isFinishing());
        ana.onBackPressed();
        assertTrue(ana.isFinishing());
    }

    @Test
    public void destekOlPuanIsterVePaylasimMetniDileGore() {
        // The default locale is saved and restored in finally, because Locale.setDefault changes
        // it for every later test in the same JVM.
        Locale dil = Locale.getDefault();
        try {
            DestekOl destek = Robolectric.buildActivity(DestekOl.class).setup().get();
            destek.give5Stars(null);
            assertEquals(destek.getString(R.string.give5Stars), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // The share text follows the default locale at the moment of the call: tr yields the
            // Turkish text and en the English one.
            for (String[] durum : new String[][]{{"tr", "Instagramda"}, {"en", "You can use the More Follower app"}}) {
                Locale.setDefault(new Locale(durum[0]));
                destek.shareThisApp(null);
                Intent paylasim = sonrakiEkran();
                assertEquals(Intent.ACTION_SEND, paylasim.getAction());
                assertTrue(paylasim.getStringExtra(Intent.EXTRA_TEXT).startsWith(durum[1]));
            }
        } finally {
            Locale.setDefault(dil);
        }
    }

    @Test
    public void bizeUlasinSayfasiSunucudanYuklenirBagliSayfayaGidipGeriDoner() throws Exception {
        // Points urlAdres at the test server, so FollowUs loads aboutus.php?app=1 from it and
        // WebViewClientImpl keeps that server's links inside.
        ayarlar().putString("urlAdres", sunucu.adres()).commit();
        FollowUs takip = Robolectric.buildActivity(FollowUs.class).setup().get();
        WebView web = takip.findViewById(R.id.wv);
        String ilk = sunucu.adres() + "aboutus.php?app=1";
        assertEquals(ilk, shadowOf(web).getLastLoadedUrl());
        // Fetches the same page directly, since Robolectric's WebView does not load it.
        String sayfa = new String(new URL(ilk).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The greedy leading .* makes this pick the page's last href, with &amp; turned back into
        // &. A page with no href is returned unchanged.
        String bag = sayfa.replaceFirst("(?s).*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
        // Robolectric's WebView loads nothing: the test keeps its history as the pages are loaded
        shadowOf(web).pushEntryToHistory(ilk);
        // A link under urlAdres loads in the WebView itself, and the client reports the link
        // handled.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, bag));
        assertEquals(bag, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(bag);
        // An address outside urlAdres becomes an ACTION_VIEW intent carrying that address.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.instagram.com/morefollower");
        assertEquals("https://www.instagram.com/morefollower", sonrakiEkran().getDataString());
        // The first Back steps the WebView back to the first page and starts nothing. The second,
        // with no history left, opens MainActivity.
        geri(takip);
        assertEquals(ilk, web.getUrl());
        assertNull(sonrakiEkran());
        geri(takip);
        assertEquals(MainActivity.class.getName(), sonrakiEkran().getComponent().getClassName());
    }

    /**
     * Sends the down and up events of one Back key press to FollowUs's key handling.
     */
    private static void geri(FollowUs takip) {
        takip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        takip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void krediSayfasiVeKilavuzGosterilir() {
        ayarlar().putInt("kredi", 42).commit();
        // The balance is shown as the stored int unchanged, and Back from this page starts
        // MainActivity.
        CreditActivity kredi = Robolectric.buildActivity(CreditActivity.class).setup().get();
        assertEquals("42", ((TextView) kredi.findViewById(R.id.tvKredi)).getText().toString());
        kredi.onBackPressed();
        assertEquals(MainActivity.class.getName(), sonrakiEkran().getComponent().getClassName());
        UserGuide kilavuz = Robolectric.buildActivity(UserGuide.class).setup().get();
        // innerText joins the texts of all views, so the first guide step is found wherever it
        // sits in the layout.
        assertTrue(shadowOf(kilavuz.getWindow().getDecorView()).innerText().contains("1. Choose a service on the home screen"));
    }
}
