/*
 * Turns StoryViews into post view orders with order type 3. Reels inherits these fields and
 * replaces only some of them.
 */
package com.velneno.morefollower;

/**
 * View orders for a post: the flow of StoryViews with the "izleme" settings and service, and no story check.
 */
public class IzlenmeArttirActivity extends StoryViews {
    {
        durumAnahtari = "izleme";
        ayarOnEki = "izleme";
        minAnahtari = "minIzleme";
        servis = "views";
        sayiParametresi = "izlemeSayisi";
        siparisTipi = 3;
        baslik = R.string.izlenme_arttir;
        hikayeKontrolu = false;
    }
}
