/*
 * A screen that shows the stored credit count and offers rating, sharing and navigation actions.
 * onCreate reads the int "kredi" from the private "likeBoss" preferences and displays it. The
 * public methods that take a View match the signature used by layout click handlers. give5Stars
 * hands a rating prompt to SmartRate, and shareThisApp sends a plain-text invitation with a store
 * link. Back, goToMain and creditPage each start another screen and finish this one, so it does
 * not stay on the stack.
 */
package com.velneno.morefollower;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import guy4444.smartrate.SmartRate;

import java.util.Locale;

public class DestekOl extends BaseActivity {

    /**
     * Read once in onCreate and not refreshed while this screen stays open.
     */
    int kredi;

    SharedPreferences preferences;
    TextView tvKredi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destek_ol);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        tvKredi = findViewById(R.id.tvKredi);

        preferences = getSharedPreferences("likeBoss", Context.MODE_PRIVATE);

        // A missing key gives 0, so a fresh install shows "0".
        kredi = preferences.getInt("kredi", 0);

        // Appending "" turns the int into text; passing a bare int to setText would be taken as a
        // string resource id instead.
        tvKredi.setText(kredi + "");
    }

    public void give5Stars(View view) {
        // Most titles and button labels come from string resources, but two prompts and two labels
        // are fixed literals, so those stay the same in every locale.
        SmartRate.Rate(this,
                getString(R.string.give5Stars),
                getString(R.string.five_stars_info),
                getString(R.string.continues),
                "Lütfen 15 saniyenizi ayırarak verdiğiniz puanı Google Play'de tekrar verir misiniz?",
                getString(R.string.continues),
                getString(R.string.later),
                "Dont ask again",
                getString(R.string.cancel),
                "Thank you for your feedback",
                Color.parseColor("#4b7ffb"),
                4,
                -1, -1);
    }

    public void shareThisApp(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);


        String trMessage= "Instagramda yaptığın paylaşımların daha çok kişiye ulaşabilmesi ve " +
                "instagramda popüler birisi olabilmek için sen de benim gibi " + getApplicationName(this) + " uygulamasını hemen indir ve kullanmaya başla.\n" + "https://play.google.com/store/apps/details?id="+getPackageName();
        // Both messages end with a newline and a Play Store link built from this app's own package
        // name.
        String usMessage = "You can use the " + getApplicationName(this) + " app like me to reach more people on Instagram and become popular. " +
                "Download More Like right now and start using it.\n" + "https://play.google.com/store/apps/details?id="+getPackageName();

        // Only the language code is compared, so "tr" in any region gets the Turkish text and
        // every other language gets the English one.
        String language = Locale.getDefault().getLanguage();

        if (language.equals("tr")) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, trMessage);
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, usMessage);
        }

        sendIntent.setType("text/plain");
        // A plain ACTION_SEND is started without a chooser, so the system decides which app
        // handles it or how to ask.
        startActivity(sendIntent);
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the manifest label is literal text, so nonLocalizedLabel is used;
        // otherwise the resource is resolved for the current locale.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity as a new instance instead of popping back to an earlier one, and
        // finishing afterwards removes this screen.
        Intent intent = new Intent(DestekOl.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    public void goToMain(View view) {
        onBackPressed();
        // Called after onBackPressed has started the transition, so the slide pair replaces the
        // no-animation default for this button only.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    public void creditPage(View view) {
        // Same start-then-finish pattern as back, so the credit page replaces this screen.
        Intent intent = new Intent(DestekOl.this, CreditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
