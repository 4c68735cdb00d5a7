/*
 * A notice screen whose button text and description come from the launching intent's "button" and
 * "bilgi" extras. The "durum" extra picks the click action. With "0" or "2", the button opens the
 * store page for the package name saved under "packageName" in the "likeBoss" preferences. With
 * "1", it only closes the screen. Any other value keeps the layout's own texts and attaches no
 * listener.
 */
package com.velneno.morefollower;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Duyuru extends AppCompatActivity {

    SharedPreferences preferences;
    String packageName;
    TextView txtBtn,txtAciklama;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duyuru);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        txtBtn = findViewById(R.id.txtBtn);
        txtAciklama = findViewById(R.id.txtAciklama);

        preferences = getSharedPreferences("likeBoss", Context.MODE_PRIVATE);

        // Read in onCreate before any listener is set, so downloadNewApp can use it on every later
        // click.
        packageName = preferences.getString("packageName",null);

        Intent intent = getIntent();
        String durum = intent.getStringExtra("durum");

        // All three branches set the same two texts and differ only in the click action.
        if(durum.equals("0")){
            txtBtn.setText(intent.getStringExtra("button"));
            txtAciklama.setText(intent.getStringExtra("bilgi"));
            txtBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadNewApp();
                }
            });

        } else if(durum.equals("1")){
            txtBtn.setText(intent.getStringExtra("button"));
            txtAciklama.setText(intent.getStringExtra("bilgi"));
            txtBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing returns the user to whatever screen launched this one.
                    finish();
                }
            });
        } else if(durum.equals("2")){
            txtBtn.setText(intent.getStringExtra("button"));
            txtAciklama.setText(intent.getStringExtra("bilgi"));
            txtBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   downloadNewApp();
                }
            });
        }
    }

    public void downloadNewApp(){
        // The market scheme is handled by an installed store app.
        final Uri uri = Uri.parse("market://details?id=" + packageName);
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the history once the user leaves it. NEW_DOCUMENT
        // together with MULTIPLE_TASK opens it as its own task in recents.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Thrown when no app handles the market scheme. The same page is then opened through
            // its web address, without the flags.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
