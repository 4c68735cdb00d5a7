/*
 * For each link followed in a WebView, decides whether it loads in place or opens outside through
 * an ACTION_VIEW intent. It reads the server address from the "likeBoss" preferences on every
 * call.
 */
package com.velneno.morefollower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages of the server's address (urlAdres) in the WebView, so Back walks back through
 * them; any other link opens outside, through the activity.
 */
public class WebViewClientImpl extends WebViewClient {

    private final Activity activity;

    public WebViewClientImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String urlAdres = activity.getSharedPreferences("likeBoss", Context.MODE_PRIVATE).getString("urlAdres", null);
        if (url.startsWith(urlAdres)) {
            view.loadUrl(url);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        // Returns true in both branches, telling the WebView not to load the link itself.
        return true;
    }
}
