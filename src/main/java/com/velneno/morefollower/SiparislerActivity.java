/*
 * Reads the whole orders table, walks it from the newest id back to the oldest, and formats each
 * row with siparis_satiri. All rows are joined into one TextView.
 */
package com.velneno.morefollower;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

/**
 * The orders stored by the order screens, newest first.
 */
public class SiparislerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siparisler);

        String[] turler = getResources().getStringArray(R.array.siparis_turleri);
        StringBuilder siparisler = new StringBuilder();
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        Cursor crs = dbHelper.getAllData("siparisler");
        // moveToLast returns false on an empty table, so the loop body never runs. moveToPrevious
        // returns false after the first row and ends the loop.
        for (boolean satirVar = crs.moveToLast(); satirVar; satirVar = crs.moveToPrevious()) {
            // tip starts at 1, so type 2 picks turler[1]. A tip beyond the array's length throws
            // ArrayIndexOutOfBoundsException.
            siparisler.append(getString(R.string.siparis_satiri,
                    turler[crs.getInt(crs.getColumnIndex("tip")) - 1],
                    crs.getInt(crs.getColumnIndex("miktar")),
                    crs.getString(crs.getColumnIndex("link")),
                    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(crs.getLong(crs.getColumnIndex("zaman")))),
                    crs.getInt(crs.getColumnIndex("kredi")))).append("\n\n");
        }
        crs.close();
        dbHelper.close();

        TextView tvSiparisler = findViewById(R.id.tvSiparisler);
        // Rows are separated by a blank line, and trim removes the one after the last row. With no
        // rows, the no_orders text is shown instead.
        tvSiparisler.setText(siparisler.length() == 0 ? getString(R.string.no_orders) : siparisler.toString().trim());
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();
    }
}
