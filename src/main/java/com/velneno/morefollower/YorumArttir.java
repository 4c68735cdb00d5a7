/*
 * Turns StoryViews into comment orders with order type 4. Unlike the other screens, its minimum is
 * read under yorumAltLimiti.
 */
package com.velneno.morefollower;

/**
 * Comment orders for a post: the flow of StoryViews with the "yorum" settings and service, and no story check.
 */
public class YorumArttir extends StoryViews {
    {
        durumAnahtari = "yorum";
        ayarOnEki = "yorum";
        minAnahtari = "yorumAltLimiti";
        servis = "comments";
        sayiParametresi = "yorumSayisi";
        siparisTipi = 4;
        baslik = R.string.yorum_arttir;
        hikayeKontrolu = false;
    }
}
