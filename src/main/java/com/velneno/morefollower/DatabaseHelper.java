/*
 * Keeps two SQLite tables in one database file: support messages with a read flag, and sent orders
 * with type, amount, credit, link and status. Inserts and the read-flag update use
 * getWritableDatabase, and queries use getReadableDatabase. Queries return Cursors sorted by the
 * AUTOINCREMENT id, so oldest rows come first, and the caller closes each Cursor, as
 * SiparislerActivity does.
 */
package com.velneno.morefollower;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own store: the support chat ("support") and the orders sent ("siparisler"). Rows keep
 * the order they came in, by their id.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Schema version 1. onUpgrade is empty, so raising this number leaves the existing tables
        // exactly as they are.
        super(context, "morefollower.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The AUTOINCREMENT id records
        // insertion order, which every query here sorts by.
        db.execSQL("CREATE TABLE support (id INTEGER PRIMARY KEY AUTOINCREMENT, mesaj TEXT, yazan TEXT, zaman INTEGER, nick TEXT, okundu INTEGER)");
        db.execSQL("CREATE TABLE siparisler (id INTEGER PRIMARY KEY AUTOINCREMENT, siparisId INTEGER, tip INTEGER, miktar INTEGER, zaman INTEGER, durum INTEGER, kredi INTEGER, link TEXT, gelen INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void mesajEkle(String mesaj, String yazan, long zaman, String nick, int okundu) {
        ContentValues values = new ContentValues();
        values.put("mesaj", mesaj);
        values.put("yazan", yazan);
        values.put("zaman", zaman);
        values.put("nick", nick);
        values.put("okundu", okundu);
        getWritableDatabase().insert("support", null, values);
    }

    public Cursor getAllData(String tablo) {
        // The table name goes straight into the query, so only the two tables made in onCreate can
        // be read. It returns all columns, oldest row first.
        return getReadableDatabase().query(tablo, null, null, null, null, null, "id");
    }

    public Cursor getNotReadedMessages() {
        // okundu 0 marks an unread message. The returned count is what the unread checks rely on.
        return getReadableDatabase().query("support", null, "okundu = ?", new String[]{"0"}, null, null, "id");
    }

    public void messageUpdate() {
        ContentValues values = new ContentValues();
        values.put("okundu", 1);
        // Sets okundu to 1 on every unread support row in one statement. It returns nothing, so
        // callers cannot tell how many rows changed.
        getWritableDatabase().update("support", values, "okundu = ?", new String[]{"0"});
    }

    public void siparisEkle(int siparisId, int tip, int miktar, long zaman, int durum, int kredi, String link, int gelen) {
        ContentValues values = new ContentValues();
        values.put("siparisId", siparisId);
        values.put("tip", tip);
        values.put("miktar", miktar);
        values.put("zaman", zaman);
        values.put("durum", durum);
        values.put("kredi", kredi);
        values.put("link", link);
        values.put("gelen", gelen);
        getWritableDatabase().insert("siparisler", null, values);
    }
}
