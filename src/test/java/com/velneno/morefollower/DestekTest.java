/*
 * Robolectric tests of the support paths. They cover the live chat that posts to the test server,
 * the contact form and its checks, push messages that are stored and notified, the unread-message
 * dialog on the home screen, and the warning shown with no network. Which panel the chat screen
 * shows depends on isAdam and on the hour, so the tests set both. The default time zone changed
 * for that is restored after every test.
 */
package com.velneno.morefollower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DestekTest extends UygulamaTesti {

    /**
     * Saves the zone in force when the test instance is built. TimeZone.setDefault lasts for the
     * whole JVM, so it must be put back.
     */
    private final TimeZone saatDilimi = TimeZone.getDefault();

    @After
    public void saatDiliminiGeriAl() {
        TimeZone.setDefault(saatDilimi);
    }

    /** Support is staffed 06 to 19 UTC: sets the zone so that the screen reckons 12 UTC, whatever the hour. */
    private static void destekSaatiniAyarla() {
        // Hours to add so the local time reads 12. At 20 UTC, (12 - 20 + 24) % 24 = 16, and 16 *
        // 3600000 = 57600000 ms. The + 24 keeps the remainder from going negative at hours past
        // 12.
        final int fark = (12 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 24) % 24 * 3600000;
        // Both getOffset forms give the same shift for every date, so the zone has no transitions
        // that could move the hour away from 12.
        TimeZone.setDefault(new TimeZone() {
            @Override
            public int getOffset(int era, int year, int month, int day, int dayOfWeek, int ms) {
                return fark;
            }

            @Override
            public int getOffset(long date) {
                return fark;
            }

            @Override
            public void setRawOffset(int offset) {
            }

            @Override
            public int getRawOffset() {
                return 0;
            }

            @Override
            public boolean useDaylightTime() {
                return true;
            }

            @Override
            public boolean inDaylightTime(Date date) {
                return true;
            }
        });
    }

    private static void ayarla(String ad, int deger) {
        // commit writes synchronously, so the value is stored before the screen under test is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("likeBoss", Context.MODE_PRIVATE).edit().putInt(ad, deger).commit();
    }

    private static String sohbet(CanliDestekActivity destek) {
        // innerText of the chat list joins the shown texts with a space, such as the ben label
        // followed by the message.
        return shadowOf((View) destek.findViewById(R.id.llChat)).innerText();
    }

    private static void mesajGeldi(String tip) {
        // A push payload given as plain data. Its type decides the outcome: in these tests, 2 is
        // stored and notified, and 0 with the app in front opens SplashScreen.
        Map<String, String> veri = Map.of("body", "Siparişiniz başladı", "title", "Destek", "type", tip, "nick", "Ayşe");
        // setupService creates the service, so onMessageReceived runs directly without Firebase
        // delivering anything.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(veri, null));
    }

    @Test
    public void canliDestekteMesajSunucuyaVeSohbeteGider() throws Exception {
        // A signed-in user, isAdam 1 and a local hour of 12 make the screen show the live chat
        // panel rather than the form.
        girisYap();
        ayarla("isAdam", 1);
        destekSaatiniAyarla();
        CanliDestekActivity destek = Robolectric.buildActivity(CanliDestekActivity.class).setup().get();
        assertEquals(View.VISIBLE, destek.findViewById(R.id.llCanli).getVisibility());
        ((EditText) destek.findViewById(R.id.etMessage)).setText("Siparişim ne zaman gelir?");
        destek.sendMessage(null);
        // Sending completes later, so the test polls until the chat shows the message before
        // checking the server.
        bekle(() -> sohbet(destek).contains("Siparişim ne zaman gelir?"));
        // The server recorded the text under mesaj and NUMARA under tel.
        assertEquals("Siparişim ne zaman gelir?", sunucu.mesajlar.get(0).get("mesaj"));
        assertEquals(NUMARA, sunucu.mesajlar.get(0).get("tel"));
        assertEquals(destek.getString(R.string.ben) + " Siparişim ne zaman gelir?", sohbet(destek));
        // The activity's own cursor is closed once the chat has been drawn.
        assertTrue(destek.crs.isClosed());

        // With the server closed, sending shows the gonderilemedi toast. The chat keeps only the
        // first message, so a failed message is never listed.
        sunucu.kapat();
        ((EditText) destek.findViewById(R.id.etMessage)).setText("Cevap yok mu?");
        destek.sendMessage(null);
        bekle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(destek.getString(R.string.gonderilemedi), ShadowToast.getTextOfLatestToast());
        assertEquals(destek.getString(R.string.ben) + " Siparişim ne zaman gelir?", sohbet(destek));

        // once the screen is left, no refresh of it marks a new message read
        destek.onBackPressed();
        // Takes the intent started by Back out of the queue.
        sonrakiEkran();
        mesajGeldi("2");
        // Waits 5.5 s of real time so any delayed work from the left screen can run, then idle
        // runs what it posted.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one unread row remains, the message that arrived after leaving, so the closed
        // screen marked nothing read.
        assertEquals(1, new DatabaseHelper(destek).getNotReadedMessages().getCount());
    }

    @Test
    public void gelenMesajBildirilirOkunmamisDiyalogundanDestegeGider() throws Exception {
        // A type 2 message posts a notification with the body as its text and stores one unread
        // support row.
        mesajGeldi("2");
        NotificationManager bildirimler = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Siparişiniz başladı", shadowOf(bildirimler).getAllNotifications().get(0).extras.getString("android.text"));
        assertEquals(1, new DatabaseHelper(RuntimeEnvironment.getApplication()).getNotReadedMessages().getCount());

        // A home screen built while an unread row exists shows the you_have_unread_support_message
        // dialog. Its positive button starts CanliDestekActivity.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog diyalog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.you_have_unread_support_message), shadowOf(diyalog).getMessage().toString());
        diyalog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // These settings go in before ac builds the chat screen from the queued intent, so it
        // opens on the live panel.
        ayarla("isAdam", 1);
        destekSaatiniAyarla();
        CanliDestekActivity destek = ac(sonrakiEkran());
        // The stored row appears as a label, the nick and the body. Opening the chat marks it
        // read, leaving 0 unread.
        assertEquals("More Follower Ayşe Siparişiniz başladı", sohbet(destek));
        assertEquals(0, new DatabaseHelper(RuntimeEnvironment.getApplication()).getNotReadedMessages().getCount());
    }

    @Test
    public void onundeykenGelenSifirTipliMesajBaslaticiyiAcar() {
        // A process entry with this pid and foreground importance makes the app count as in front
        // for the service.
        ActivityManager.RunningAppProcessInfo surec = new ActivityManager.RunningAppProcessInfo();
        surec.pid = Process.myPid();
        surec.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(surec));
        // A type 0 message arriving while the app is in front starts SplashScreen.
        mesajGeldi("0");
        assertEquals(SplashScreen.class.getName(), sonrakiEkran().getComponent().getClassName());
    }

    @Test
    public void destekFormuBosVeHataliEpostayiReddederDogrusunuGonderir() throws Exception {
        girisYap();
        // isAdam 0 shows the e-mail form instead of the live chat.
        ayarla("isAdam", 0);
        CanliDestekActivity destek = Robolectric.buildActivity(CanliDestekActivity.class).setup().get();
        assertEquals(View.VISIBLE, destek.findViewById(R.id.llDestek).getVisibility());
        // The send button is taken by position, as the fourth child of the form.
        View gonder = ((ViewGroup) destek.findViewById(R.id.llDestek)).getChildAt(3);
        ((EditText) destek.findViewById(R.id.etInstagram)).setText("velneno");
        ((EditText) destek.findViewById(R.id.etMesaj)).setText("Kredim yüklenmedi");
        // With no e-mail the required_fields toast shows. An address with nothing after @ gets
        // invalid_email, and the button stays enabled for another try.
        gonder.performClick();
        assertEquals(destek.getString(R.string.required_fields), ShadowToast.getTextOfLatestToast());
        ((EditText) destek.findViewById(R.id.etEmail)).setText("ayse@");
        gonder.performClick();
        assertEquals(destek.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(gonder.isEnabled());

        ((EditText) destek.findViewById(R.id.etEmail)).setText("ayse@example.com");
        ((EditText) destek.findViewById(R.id.etMesaj)).setText(" ");
        // A message of one space passes the field checks but ends in a third toast, and the button
        // is enabled again afterwards.
        gonder.performClick();
        bekle(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(gonder.isEnabled());
        ((EditText) destek.findViewById(R.id.etMesaj)).setText("Kredim yüklenmedi");
        // A complete form reaches the server, which records mesaj. A mesajiniz_alindi dialog with
        // the your_mail text follows.
        gonder.performClick();
        bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && destek.getString(R.string.mesajiniz_alindi).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("Kredim yüklenmedi", sunucu.formlar.get(0).get("mesaj"));
        assertEquals(destek.getString(R.string.your_mail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With the server closed, the same form ends in a fourth toast, gonderilemedi, and the
        // button is enabled again for a retry.
        sunucu.kapat();
        gonder.performClick();
        bekle(() -> ShadowToast.shownToastCount() == 4);
        assertEquals(destek.getString(R.string.gonderilemedi), ShadowToast.getTextOfLatestToast());
        assertTrue(gonder.isEnabled());

        // With no active network, a new screen opens a warning dialog that Back does not close.
        // Only its positive button, which finishes the screen, leaves it.
        shadowOf((ConnectivityManager) destek.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CanliDestekActivity baglantisiz = Robolectric.buildActivity(CanliDestekActivity.class).setup().get();
        AlertDialog uyari = ShadowAlertDialog.getLatestAlertDialog();
        uyari.onBackPressed();
        assertTrue(uyari.isShowing());
        uyari.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(baglantisiz.isFinishing());
    }
}
