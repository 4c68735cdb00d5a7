/*
 * Places orders through the order screens against the test server and checks each outcome: the
 * credit shown and stored, the order the server received, the row in the local siparisler table
 * and the order list. Every order screen here is built as a StoryViews, so one set of view ids
 * serves all of them. profilSec types a profile and waits for the lookup's answer, and gonder taps
 * send and returns whatever the app showed. Each test therefore reads as a user's session, with
 * server settings and preferences deciding which refusal appears.
 */
package com.velneno.morefollower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SiparisTest extends UygulamaTesti {

    /**
     * Reads a TextView's text by id; used for counts, credit and notices.
     */
    private static String metin(StoryViews ekran, int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    /**
     * Typing the name starts nothing. The lytPhotoSec click starts the lookup, and hazir tells
     * when its answer has arrived, which looks different for each profile (preview image, count
     * text, story flag).
     */
    private static void profilSec(StoryViews ekran, String ad, BooleanSupplier hazir) throws InterruptedException {
        ((EditText) ekran.findViewById(R.id.etUserName)).setText(ad);
        ekran.findViewById(R.id.lytPhotoSec).performClick();
        bekle(hazir);
    }

    /** Taps send; confirms the order when it is asked for and waits for its answer: the result dialog or the status toast. */
    private static String gonder(StoryViews ekran) throws InterruptedException {
        // Without the reset, a toast left by an earlier send would be taken as this send's answer.
        ShadowToast.reset();
        ekran.findViewById(R.id.llBegeniGonder).performClick();
        // A toast right after the tap means the screen refused before asking for confirmation.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        AlertDialog onay = ShadowAlertDialog.getLatestAlertDialog();
        // After confirming, the answer is either a failure toast or a dialog titled
        // order_received, and the dialog's message is returned.
        onay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String alindi = ekran.getString(R.string.order_received);
        bekle(() -> ShadowToast.getTextOfLatestToast() != null
                || alindi.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast()
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void hikayeSiparisiGonderilirBakiyeDuserSiparislerdeGorunur() throws Exception {
        // Signs in first so that credit and the server address are stored; an untouched order list
        // must read no_orders.
        girisYap();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_orders),
                ((TextView) Robolectric.buildActivity(SiparislerActivity.class).setup().get().findViewById(R.id.tvSiparisler)).getText().toString());
        StoryViews ekran = Robolectric.buildActivity(StoryViews.class).setup().get();
        ImageView onizleme = ekran.findViewById(R.id.imgBegeniPhoto);
        // Only velneno has stories on the server, so the wait needs both storyVarMi and the
        // preview image.
        profilSec(ekran, "velneno", () -> ekran.storyVarMi && onizleme.getDrawable() != null);
        assertEquals("1520", metin(ekran, R.id.tvLikeSayisi));
        ((SeekBar) ekran.findViewById(R.id.sbTakipciArtir)).setProgress(1);
        assertEquals("250", metin(ekran, R.id.tvTakipciSayisi));
        assertEquals("8", metin(ekran, R.id.tvKrediSayisi));

        assertEquals(ekran.getString(R.string.you_directed), gonder(ekran));
        // 100 − 8 = 92, on screen and in the preferences alike.
        assertEquals("92", metin(ekran, R.id.tvKredi));
        SharedPreferences ayarlar = ekran.getSharedPreferences("likeBoss", Context.MODE_PRIVATE);
        assertEquals(92, ayarlar.getInt("kredi", 0));
        assertEquals("250", sunucu.siparisler.get(0).get("hikayeSayisi"));
        Cursor siparis = new DatabaseHelper(ekran).getAllData("siparisler");
        siparis.moveToFirst();
        // Story orders are stored locally with tip 5, together with the credits they cost.
        assertEquals(5, siparis.getInt(siparis.getColumnIndex("tip")));
        assertEquals(8, siparis.getInt(siparis.getColumnIndex("kredi")));

        // Closing the result dialog must open the order list, which sonrakiEkran then picks up.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SiparislerActivity siparisler = ac(sonrakiEkran());
        String liste = ((TextView) siparisler.findViewById(R.id.tvSiparisler)).getText().toString();
        assertTrue(liste, liste.startsWith("Story views: 250\n" + sunucu.adres() + "stories/velneno\n"));
        assertTrue(liste, liste.endsWith(", 8 credits"));
    }

    @Test
    public void hikayeSiparisiReddedilirVeKapaliServisBilgiGosterir() throws Exception {
        // Sets credit and story settings by hand without signing in, so the server knows no user
        // and no order can pass.
        SharedPreferences.Editor ayarlar = RuntimeEnvironment.getApplication().getSharedPreferences("likeBoss", Context.MODE_PRIVATE).edit();
        ayarlar.putInt("kredi", 100).putInt("hikayeKredi", 4).putInt("minStory", 4).putInt("story", 1).commit();
        StoryViews ekran = Robolectric.buildActivity(StoryViews.class).setup().get();
        // With no profile chosen yet, send must refuse with select_profile.
        assertEquals(ekran.getString(R.string.select_profile), gonder(ekran));
        // For an unknown profile only the preview turning visible marks the answer, so the wait
        // watches visibility.
        profilSec(ekran, "yokboyle", () -> ekran.findViewById(R.id.imgBegeniPhoto).getVisibility() == View.VISIBLE);
        assertEquals(ekran.getString(R.string.no_profile), gonder(ekran));
        // gizlihesap answers with a count of 300 and must be refused as hidden; hikayesiz answers
        // with 80 and no story.
        profilSec(ekran, "gizlihesap", () -> metin(ekran, R.id.tvLikeSayisi).equals("300"));
        assertEquals(ekran.getString(R.string.hidden_follower), gonder(ekran));
        profilSec(ekran, "hikayesiz", () -> metin(ekran, R.id.tvLikeSayisi).equals("80") && !ekran.storyVarMi);
        assertEquals(ekran.getString(R.string.no_active_story), gonder(ekran));
        profilSec(ekran, "velneno", () -> metin(ekran, R.id.tvLikeSayisi).equals("1520") && ekran.storyVarMi);
        ((SeekBar) ekran.findViewById(R.id.sbTakipciArtir)).setProgress(4);
        assertEquals("120", metin(ekran, R.id.tvKrediSayisi));
        assertEquals(ekran.getString(R.string.insufficient_balance), gonder(ekran));
        ((SeekBar) ekran.findViewById(R.id.sbTakipciArtir)).setProgress(1);
        // Step 1 is affordable, but without a signed-in user the server's refusal text is shown as
        // it is and no order is recorded.
        assertEquals("Üye bulunamadı", gonder(ekran));
        assertTrue(sunucu.siparisler.isEmpty());
        // Opens the help dialog directly; its tvTamam button must close it.
        ekran.likeHelp(null);
        Dialog yardim = ShadowDialog.getLatestDialog();
        yardim.findViewById(R.id.tvTamam).performClick();
        assertFalse(yardim.isShowing());

        // With story 2 and a notice text, a new screen must show the closed panel with that text
        // instead of the order form.
        ayarlar.putInt("story", 2).putString("hikayeKapaliBilgisi", "Hikaye servisi kapalı").commit();
        StoryViews kapali = Robolectric.buildActivity(StoryViews.class).setup().get();
        assertEquals(View.VISIBLE, kapali.findViewById(R.id.lytServisKapali).getVisibility());
        assertEquals(View.GONE, kapali.findViewById(R.id.lytServisAcik).getVisibility());
        assertEquals("Hikaye servisi kapalı", metin(kapali, R.id.txtLikeKapaliAciklama));
    }

    @Test
    public void digerSiparisEkranlariKendiAyarlariylaSiparisGonderir() throws Exception {
        girisYap();
        // Each row holds the screen class, the profile or post path, the count the lookup shows,
        // the server's field for the amount, the amount at the untouched bar, the credits charged
        // and the local tip. For example, BegeniArttirActivity sends begeniSayisi 250 for 10
        // credits and stores tip 2.
        Object[][] ekranlar = {
                {TakipciArtirActivity.class, "velneno", "1520", "takipciSayisi", "100", 10, 1},
                {BegeniArttirActivity.class, "p/B1gonderi", "240", "begeniSayisi", "250", 10, 2},
                {IzlenmeArttirActivity.class, "p/B1gonderi", "240", "izlemeSayisi", "500", 6, 3},
                {YorumArttir.class, "p/B1gonderi", "240", "yorumSayisi", "250", 40, 4},
                {IgTv.class, "tv/B2video", "900", "igtvSayisi", "250", 6, 6},
                {Reels.class, "reel/B3reel", "3100", "reelsSayisi", "500", 6, 7}};
        // The 100 credits from sign-in; after all six rows 100−10−10−6−40−6−6 leaves 22.
        int bakiye = 100;
        for (int i = 0; i < ekranlar.length; i++) {
            Object[] e = ekranlar[i];
            @SuppressWarnings("unchecked")
            StoryViews ekran = Robolectric.buildActivity((Class<StoryViews>) e[0]).setup().get();
            profilSec(ekran, (String) e[1], () -> metin(ekran, R.id.tvLikeSayisi).equals(e[2]));
            assertEquals(ekran.getString(R.string.you_directed), gonder(ekran));
            bakiye -= (int) e[5];
            assertEquals(String.valueOf(bakiye), metin(ekran, R.id.tvKredi));
            // The server keeps orders in arrival order, so row i's order is at index i.
            Map<String, String> siparis = sunucu.siparisler.get(i);
            assertEquals(e[4], siparis.get((String) e[3]));
            assertEquals(String.valueOf(e[5]), siparis.get("krediSayisi"));
            Cursor kayit = new DatabaseHelper(ekran).getAllData("siparisler");
            // The newest local row belongs to the order just sent.
            kayit.moveToLast();
            assertEquals(e[6], kayit.getInt(kayit.getColumnIndex("tip")));
        }
        String liste = ((TextView) Robolectric.buildActivity(SiparislerActivity.class).setup().get().findViewById(R.id.tvSiparisler)).getText().toString();
        assertTrue(liste, liste.contains("Likes: 250\n" + sunucu.adres() + "p/B1gonderi\n"));

        StoryViews takipci = Robolectric.buildActivity(TakipciArtirActivity.class).setup().get();
        profilSec(takipci, "velneno", () -> metin(takipci, R.id.tvLikeSayisi).equals("1520"));
        // The server is closed after the lookup has succeeded, so only the send itself fails, with
        // gonderilemedi.
        sunucu.kapat();
        assertEquals(takipci.getString(R.string.gonderilemedi), gonder(takipci));
    }
}
