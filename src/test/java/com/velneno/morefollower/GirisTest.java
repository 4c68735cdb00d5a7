package com.velneno.morefollower;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GirisTest extends UygulamaTesti {

    @Test
    public void dogruKodlaGirilirAyarlarSaklanirAnaEkranAcilir() throws Exception {
        Intent sonraki = girisYap();
        assertEquals(MainActivity.class.getName(), sonraki.getComponent().getClassName());
        SharedPreferences ayarlar = RuntimeEnvironment.getApplication().getSharedPreferences("likeBoss", Context.MODE_PRIVATE);
        assertEquals(100, ayarlar.getInt("kredi", 0));
        assertEquals(sunucu.adres(), ayarlar.getString("urlAdres", null));
        MainActivity ana = ac(sonraki);
        assertEquals("100", ((TextView) ana.findViewById(R.id.tvKredi)).getText().toString());
    }
}
