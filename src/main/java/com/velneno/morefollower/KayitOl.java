/*
 * A registration screen that reads a phone number through a country code picker linked to the
 * number field. A click on txtGiris saves the full number under "telefon" in the "likeBoss"
 * preferences. It also passes the number to NumaraDogrulama as "phonenumber". This screen is not
 * finished then, so back from verification returns here.
 */
package com.velneno.morefollower;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;

public class KayitOl extends BaseActivity {

    CountryCodePicker ccp;
    EditText txtTelefonNo;
    TextView txtGiris;

    /**
     * Opened once in onCreate and reused for every click.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kayit_ol);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        ccp = findViewById(R.id.countryCodePicker);
        txtTelefonNo = findViewById(R.id.etNumber);
        txtGiris = findViewById(R.id.txtTalepOlustur);

        editor = getSharedPreferences("likeBoss", MODE_PRIVATE).edit();

        // Registering the field lets the picker read the typed digits, so getFullNumberWithPlus
        // includes them.
        ccp.registerCarrierNumberEditText(txtTelefonNo);

        txtGiris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is "+", then the calling code, then the typed digits, as the picker reads
                // them without separators or trunk zero. For example, code 90 and "0532 123 45 67"
                // give "+905321234567".
                String fullPhoneNumber = ccp.getFullNumberWithPlus();
                Intent intent = new Intent(KayitOl.this, NumaraDogrulama.class);
                intent.putExtra("phonenumber",fullPhoneNumber);

                // apply writes in the background, while the intent extra carries the same value to
                // the next screen right away.
                editor.putString("telefon",fullPhoneNumber);
                editor.apply();

                // No finish follows, so this screen stays below the verification screen.
                startActivity(intent);
            }
        });
    }


    public void goToMain(View view) {
        // Unlike the other screens' back paths, no no-animation flag is set here, so the default
        // transition plays.
        Intent intent = new Intent(KayitOl.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
