/*
 * Turns StoryViews into IGTV view orders with order type 6, set in an initializer that runs after
 * StoryViews' own.
 */
package com.velneno.morefollower;

/**
 * IGTV view orders for a post: the flow of StoryViews with the "igtv" settings and service, and no story check.
 */
public class IgTv extends StoryViews {
    {
        durumAnahtari = "igtv";
        ayarOnEki = "igtv";
        minAnahtari = "minIgtv";
        servis = "igtv";
        sayiParametresi = "igtvSayisi";
        siparisTipi = 6;
        baslik = R.string.igtv;
        hikayeKontrolu = false;
    }
}
