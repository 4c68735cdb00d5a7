/*
 * Turns StoryViews into follower orders with order type 1, which SiparislerActivity shows as the
 * first siparis_turleri entry.
 */
package com.velneno.morefollower;

/**
 * Follower orders: the flow of StoryViews with the "takipci" settings and service, and no story check.
 */
public class TakipciArtirActivity extends StoryViews {
    {
        durumAnahtari = "takipci";
        ayarOnEki = "takipci";
        minAnahtari = "minTakipci";
        servis = "followers";
        sayiParametresi = "takipciSayisi";
        siparisTipi = 1;
        baslik = R.string.takipci_artir;
        hikayeKontrolu = false;
    }
}
