/*
 * Shows the static guide layout. On Back it starts MainActivity without animation and finishes
 * itself instead of returning to the screen below.
 */
package com.velneno.morefollower;

import android.content.Intent;
import android.os.Bundle;

/**
 * A short guide on ordering and credits.
 */
public class UserGuide extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();
    }
}
