/*
 * Asks FirebaseAuth once whether a user is signed in and starts MainActivity or KayitOl. It then
 * finishes, so Back from the next screen does not come back here.
 */
package com.velneno.morefollower;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Launcher: a signed-in user goes on to MainActivity, anyone else to KayitOl.
 */
public class SplashScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, KayitOl.class));
        }
        finish();
    }
}
