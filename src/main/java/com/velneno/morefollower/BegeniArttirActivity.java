/*
 * Turns the inherited StoryViews flow into like orders by setting its fields when the object is
 * built.
 */
package com.velneno.morefollower;

/**
 * Like orders for a post: the flow of StoryViews with the "begeni" settings and service, and no story check.
 */
public class BegeniArttirActivity extends StoryViews {
    {
        // This initializer runs after StoryViews' own field initializers, so these values replace
        // any defaults set there.
        durumAnahtari = "begeni";
        ayarOnEki = "begeni";
        minAnahtari = "minBegeni";
        servis = "likes";
        sayiParametresi = "begeniSayisi";
        siparisTipi = 2;
        baslik = R.string.begeni_arttir;
        hikayeKontrolu = false;
    }
}
