/*
 * Shows the stored credit balance as text. On Back it starts MainActivity and finishes itself
 * rather than returning to the screen below.
 */
package com.velneno.morefollower;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Credit page: the balance stored in the "likeBoss" preferences.
 */
public class CreditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        TextView tvKredi = findViewById(R.id.tvKredi);
        // A missing "kredi" key shows 0. Adding "" makes the int a String, since setText(int)
        // would take it as a resource id.
        tvKredi.setText(getSharedPreferences("likeBoss", MODE_PRIVATE).getInt("kredi", 0) + "");
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();
    }
}
