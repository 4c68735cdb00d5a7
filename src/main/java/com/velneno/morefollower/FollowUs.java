/*
 * Shows the stored credit count and loads a web page into a WebView that has JavaScript enabled
 * and uses WebViewClientImpl. The page address is the "urlAdres" preference with
 * "aboutus.php?app=1" appended. onKeyDown lets the back key walk the WebView's own history first.
 * When that history is empty, default key handling reaches the overridden onBackPressed, which
 * reopens MainActivity.
 */
package com.velneno.morefollower;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class FollowUs extends BaseActivity {

    int kredi;
    SharedPreferences preferences;
    TextView tvKredi;
    /**
     * Joined directly to the page path, so the stored value must already end with a separator.
     */
    String urlAdres;

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_us);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        tvKredi = findViewById(R.id.tvKredi);

        preferences = getSharedPreferences("likeBoss", Context.MODE_PRIVATE);

        // A missing key gives 0.
        kredi = preferences.getInt("kredi", 0);

        urlAdres = preferences.getString("urlAdres",null);

        // The int is turned into text so setText does not treat it as a resource id.
        tvKredi.setText(kredi + "");


        webView = findViewById(R.id.wv);

        webView.getSettings().setJavaScriptEnabled(true);
        WebViewClientImpl webViewClientImpl = new WebViewClientImpl(this);
        // The client is given this activity when it is created.
        webView.setWebViewClient(webViewClientImpl);
        webView.loadUrl(urlAdres + "aboutus.php?app=1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Starts a new MainActivity and finishes this screen instead of returning to an earlier
        // instance.
        Intent intent = new Intent(FollowUs.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    public void goToMain(View view) {
        onBackPressed();
        // Replaces the no-animation default with the slide pair, for this button only.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    public void creditPage(View view) {
        // The credit page replaces this screen rather than stacking on top of it.
        Intent intent = new Intent(FollowUs.this, CreditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
