/*
 * Its initializer runs after IzlenmeArttirActivity's, so it overwrites four fields and keeps the
 * view settings keys and the disabled story check.
 */
package com.velneno.morefollower;

/**
 * Reels view orders for a post. No Reels settings are stored, so it takes the view settings of
 * IzlenmeArttirActivity, with its own service and order type.
 */
public class Reels extends IzlenmeArttirActivity {
    {
        servis = "reels";
        sayiParametresi = "reelsSayisi";
        siparisTipi = 7;
        baslik = R.string.reels;
    }
}
