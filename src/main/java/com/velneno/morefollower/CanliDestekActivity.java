/*
 * Support screen that shows either a live chat drawn from a local message table or an offline
 * message form, chosen by a stored flag and the current UTC hour. onCreate checks connectivity,
 * reads the credit count and the flag from the "likeBoss" preferences, picks the visible panel,
 * draws stored messages with refreshDb and starts a five-second timer that redraws them and calls
 * dbHelper.messageUpdate. Chat messages are posted by the Sorgula AsyncTask and the offline form
 * by a Volley request in yolla. Every navigation method cancels the timer and its task before
 * starting the next screen and finishing this one.
 */
package com.velneno.morefollower;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.auth.FirebaseAuth;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CanliDestekActivity extends BaseActivity {

    /**
     * Credit balance read once from preferences in onCreate; here it is only displayed in tvKredi.
     */
    int kredi;
    SharedPreferences preferences;
    LinearLayout llLikeBoss;
    LinearLayout llChat;
    ConstraintLayout llCanli;
    LinearLayout llDestek;
    TextView tvKredi;
    TextView tvDestekNick;
    Handler handler;
    /**
     * Replaced on every setRepeatingAsyncTask call; the previous timer is cancelled first, so at
     * most one redraw timer runs.
     */
    Timer timer;
    TimerTask task;
    /**
     * Text of the chat message being sent; written by sendMessage and read by Sorgula both in the
     * background and in onPostExecute.
     */
    String mesaj;
    EditText etMessage;
    EditText etEmail,etMesaj,etInstagram;
    /**
     * Preference flag; only the value 1 can show the live chat panel, and only inside the hour
     * window checked in onCreate.
     */
    int isAdam;
    ProgressDialog dialog;
    DatabaseHelper dbHelper;
    ScrollView sw;
    /**
     * Server base is read from the "sunucu" system property, with a fixed default when the
     * property is not set.
     */
    String url = System.getProperty("sunucu", "http://203.0.113.10/") + "mesaj_ekle_tel.php";
    String urlOfflineMesaj = System.getProperty("sunucu", "http://203.0.113.10/") + "offlineMesajlar_tel.php";
    Cursor crs;
    TextView tv;
    /**
     * Shared by both send paths: Sorgula sets it on its background thread and reads it in
     * onPostExecute, and the yolla response listener sets it on the main thread.
     */
    JSONObject veri_json;
    String veri_string;
    PostClass post = new PostClass();
    /**
     * Stays null until yolla calls uploadData, which creates it lazily on first use.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canli_destek);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Without an active network only a non-cancelable dialog is shown and its OK button
        // finishes the activity; no views are bound, dbHelper stays null and the timer is never
        // started.
        if (null == activeNetwork) {
            //no connection
            AlertDialog.Builder builder = new AlertDialog.Builder(CanliDestekActivity.this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("No internet connection!")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
            builder.show();
        } else {
            llLikeBoss = findViewById(R.id.llLikeBoss);
            llChat = findViewById(R.id.llChat);
            llCanli = findViewById(R.id.llCanli);
            llDestek = findViewById(R.id.llDestek);
            tvKredi = findViewById(R.id.tvKredi);
            tvDestekNick = findViewById(R.id.tvDestekNick);
            preferences = getSharedPreferences("likeBoss", MODE_PRIVATE);
            kredi = preferences.getInt("kredi", 0);
            isAdam = preferences.getInt("isAdam", 0);
            Calendar c = Calendar.getInstance();
            // Hour in the device's local zone, 0 to 23.
            long saat = c.get(Calendar.HOUR_OF_DAY);
            GregorianCalendar mGregorianCalendar = new GregorianCalendar();
            TimeZone mTimeZone = mGregorianCalendar.getTimeZone();
            int rawOffset = mTimeZone.getRawOffset();
            // local hour minus the zone offset gives the UTC hour
            long utcSaat = saat - TimeUnit.HOURS.convert(rawOffset, TimeUnit.MILLISECONDS);

            // Strict bounds mean the live panel appears only for UTC hours 6 through 19; any other
            // hour, or any isAdam value other than 1, shows the offline form.
            if(isAdam == 1 && 5 < utcSaat && utcSaat < 20){
                llCanli.setVisibility(View.VISIBLE);
                llDestek.setVisibility(View.GONE);
            }else{
                llDestek.setVisibility(View.VISIBLE);
                llCanli.setVisibility(View.GONE);
            }
            // Concatenating with an empty string turns the int into text so setText does not treat
            // it as a resource id.
            tvKredi.setText(kredi+"");
            etMessage = findViewById(R.id.etMessage);
            etInstagram = findViewById(R.id.etInstagram);
            etEmail = findViewById(R.id.etEmail);
            etMesaj = findViewById(R.id.etMesaj);
            sw = findViewById(R.id.srChat);
            // dbHelper must exist before refreshDb reads the "support" table on the next line.
            dbHelper = new DatabaseHelper(this);
            refreshDb();
            // The timer's first run has zero delay, so the chat is rebuilt again right after this
            // initial draw.
            setRepeatingAsyncTask();
            tv = new TextView(this);
            tv.setBackgroundResource(R.drawable.chat_left);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(40, 10, 40, 10);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // Guard is needed because the no-connection branch leaves dbHelper null.
        if (dbHelper != null) {
            dbHelper.messageUpdate();
        }

    }

    /**
     * Stores the input in the mesaj field for Sorgula; blank or whitespace-only input is ignored,
     * while the stored text keeps its original spacing.
     */
    public void sendMessage(View view) {
        mesaj = etMessage.getText().toString();
        if(!mesaj.trim().equals("")) {
            try {
                new Sorgula().execute();
                // Restarting the timer makes the next redraw come five seconds after the send
                // instead of on the old schedule.
                setRepeatingAsyncTask();
            } catch (Exception e) {

            }
        }
    }

    public void siparisler(View view) {
        // Stopping the timer first keeps its scheduled redraws from running after this activity
        // finishes.
        timer.cancel();
        task.cancel();
        startActivity(new Intent(CanliDestekActivity.this, SiparislerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();
    }

    public void creditPage(View view){
        timer.cancel();
        task.cancel();
        startActivity(new Intent(CanliDestekActivity.this, CreditActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();
    }

    public void mainActivity(View view){
        timer.cancel();
        task.cancel();
        startActivity(new Intent(CanliDestekActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();
    }

    public void mesajGonder(View view) {
        // The checks are not trimmed, so fields that hold only spaces pass; the email field is
        // then checked with isValidEmail.
        if (!etInstagram.getText().toString().equals("") && !etEmail.getText().toString().equals("") &&
                !etMesaj.getText().toString().equals("")) {
            if(!isValidEmail(etEmail.getText().toString())){
                Toast.makeText(CanliDestekActivity.this,R.string.invalid_email,Toast.LENGTH_SHORT).show();
            }else {
                //sunucuya gonder
                view.setEnabled(false);
                yolla();
            }
        } else {
            Toast.makeText(CanliDestekActivity.this,R.string.required_fields,Toast.LENGTH_SHORT).show();
        }
    }

    private void yolla() {
        // Ensures the queue exists before the request is added at the end of this method; the
        // argument itself is ignored.
        uploadData(queue);
        StringRequest request = new StringRequest(Request.Method.POST, urlOfflineMesaj, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    veri_json = new JSONObject(response);
                    String durum = veri_json.getString("status");
                    // Only the status value "tamam" counts as success; any other value shows a
                    // toast and re-enables the send button.
                    if (durum.equals("tamam")) {
                        new AlertDialog.Builder(CanliDestekActivity.this)
                                .setTitle(R.string.mesajiniz_alindi)
                                .setMessage(R.string.your_mail)
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Opens the main screen without finishing this activity.
                                        startActivity(new Intent(CanliDestekActivity.this, MainActivity.class));
                                    }
                                }).show();
                    } else {
                        Toast.makeText(CanliDestekActivity.this, "Mesajınız gönderilemedi. Bütün alanları doldurduğunuza emin olun", Toast.LENGTH_SHORT).show();
                        findViewById(R.id.btnMesajGonder).setEnabled(true);
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON is only logged, so no message is shown and
                    // the send button stays disabled.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CanliDestekActivity.this, R.string.gonderilemedi, Toast.LENGTH_SHORT).show();
                findViewById(R.id.btnMesajGonder).setEnabled(true);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Body sent with the offline message: the Firebase account's phone number, the
                // wlan0 hardware address from getMacAddr and the three form fields.
                Map<String, String> par = new HashMap<>();
                String telHesap = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
                String mac = getMacAddr();
                par.put("tel", telHesap);
                par.put("mac", mac);
                par.put("instagram",etInstagram.getText().toString());
                par.put("eposta",etEmail.getText().toString());
                par.put("mesaj",etMesaj.getText().toString());
                return par;
            }
        };
        // 50-second socket timeout, one retry, and a backoff multiplier of 1.0, so the retry waits
        // the same 50 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Creates the Volley queue only once; later calls leave the existing queue in place.
     */
    public void uploadData(RequestQueue mRequestQueue) {
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
    }


    /**
     * Sends one chat message: a cancelable progress dialog, a blocking POST on a background
     * thread, then UI updates on the main thread.
     */
    public class Sorgula extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(CanliDestekActivity.this);
            dialog.setTitle(getString(R.string.sending));
            dialog.setMessage(getString(R.string.please_wait));
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Posts the message with the Firebase phone number and the wlan0 address through
            // PostClass.httpPost using a 20000 timeout value.
            String telHesap = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
            String mac = getMacAddr();

            List<NameValuePair> dataToSend = new ArrayList<>();
            dataToSend.add(new BasicNameValuePair("mesaj", mesaj));
            dataToSend.add(new BasicNameValuePair("tel", telHesap));
            dataToSend.add(new BasicNameValuePair("mac", mac));
            veri_string = post.httpPost(url,
                    dataToSend, 20000);
            // A reply that cannot be parsed leaves veri_json null, which onPostExecute treats as a
            // failure; the task's return value is never used.
            try {
                veri_json = new JSONObject(veri_string);
            } catch (JSONException e) {
                e.printStackTrace();
                veri_json = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // The message is stored and drawn only when the server answers with status "tamam";
            // otherwise nothing is saved and the input text is kept.
            if (veri_json == null || !"tamam".equals(veri_json.optString("status"))) {
                Toast.makeText(CanliDestekActivity.this, R.string.gonderilemedi, Toast.LENGTH_SHORT).show();
                return;
            }
            // Saves the sent message locally with writer "me", so refreshDb draws it in the
            // right-hand "ben" bubble.
            dbHelper.mesajEkle(mesaj, "me", System.currentTimeMillis(), "device", 1);
            etMessage.setText("");
            // Clearing the chat first is required because refreshDb appends a view for every
            // stored row.
            llChat.removeAllViews();
            refreshDb();
            // Scrolling is posted so it runs after the new rows have been laid out.
            sw.post(new Runnable() {
                @Override
                public void run() {
                    sw.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            dbHelper.close();
        }
    }

    /**
     * Null or empty input returns false; otherwise the whole text must match Android's
     * EMAIL_ADDRESS pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    // repeating chat
    private void setRepeatingAsyncTask() {

        // The Handler is bound to the calling thread's looper, the main thread here, so the posted
        // redraw touches views on the UI thread rather than the Timer's thread.
        handler = new Handler();
        if (timer != null) timer.cancel();
        timer = new Timer();

        task = new TimerTask() {
            @Override
            public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception during a redraw is printed and swallowed, so one
                            // failed pass does not cancel the repeating timer.
                            try {
                                llChat.removeAllViews();
                                refreshDb();
                                sw.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        sw.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                                dbHelper.messageUpdate();
                                dbHelper.close();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
            }
        };
        // First run immediately, then every 5000 ms with a fixed delay between runs.
        timer.schedule(task, 0, 5 * 1000);  // interval of five seconds
    }

    /**
     * Appends one chat bubble per row of the "support" table, in cursor order, to llChat; callers
     * must clear llChat first or rows are drawn twice.
     */
    private void refreshDb() {
        crs = dbHelper.getAllData("support");
        int row = crs.getCount();
        if (row > 0) {
            // The cursor starts before the first row, so calling moveToNext once per pass visits
            // rows 1 through row.
            for (int a = 1; a <= row; a++) {
                crs.moveToNext();
                String mesaj = crs.getString(crs.getColumnIndex("mesaj"));
                String yazan = crs.getString(crs.getColumnIndex("yazan"));
                String nick = crs.getString(crs.getColumnIndex("nick"));

                ImageView iv = new ImageView(getApplicationContext());
                // Builds the support-side bubble: a 10 dp dot, the app name, the row's nick and
                // the message text at 60% opacity.
                LinearLayout.LayoutParams ivLayout = new LinearLayout.LayoutParams((int) convertDpToPixel(10, CanliDestekActivity.this), (int) convertDpToPixel(10, CanliDestekActivity.this));
                ivLayout.setMargins((int) convertDpToPixel(10, CanliDestekActivity.this), 0, 0, 0);
                iv.setLayoutParams(ivLayout);
                iv.setImageResource(R.drawable.yesil_nokta);

                LinearLayout.LayoutParams tvLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tv = new TextView(getApplicationContext());
                tv.setText(getString(R.string.app_name));
                tv.setTextColor(Color.WHITE);

                tvLayout.setMargins((int) convertDpToPixel(10, CanliDestekActivity.this), 0, 0, 0);

                tv.setLayoutParams(tvLayout);

                TextView tvNick = new TextView(CanliDestekActivity.this);
                // The nick label reuses the layout parameters of tvDestekNick from the inflated
                // layout.
                tvNick.setLayoutParams(tvDestekNick.getLayoutParams());
                tvNick.setTextColor(Color.WHITE);
                tvNick.setTextSize(11);

                LinearLayout llNick = new LinearLayout(getApplicationContext());
                llNick.setOrientation(LinearLayout.HORIZONTAL);
                llNick.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                llNick.addView(iv);
                llNick.addView(tv);
                llNick.addView(tvNick);

                tvNick.setText(nick);



                LinearLayout.LayoutParams tvMesajLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView tvMesaj = new TextView(getApplicationContext());
                tvMesaj.setText(mesaj);
                tvMesaj.setTextColor(Color.WHITE);
                tvMesaj.setAlpha(0.6f);

                tvMesajLayout.setMargins((int) convertDpToPixel(30, CanliDestekActivity.this), (int) convertDpToPixel(5, CanliDestekActivity.this), 0, 0);
                tvMesaj.setLayoutParams(tvMesajLayout);

                LinearLayout.LayoutParams llChatLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llChatLayout.setMargins(0, (int) convertDpToPixel(10, CanliDestekActivity.this), (int) convertDpToPixel(30, CanliDestekActivity.this), 0);

                LinearLayout llElse = new LinearLayout(getApplicationContext());
                llElse.addView(llNick);
                llElse.addView(tvMesaj);
                llElse.setOrientation(LinearLayout.VERTICAL);
                llElse.setBackgroundResource(R.drawable.elseapp_bg);
                llElse.setLayoutParams(llChatLayout);
                llElse.setPadding((int) convertDpToPixel(10, getApplicationContext()), (int) convertDpToPixel(10, getApplicationContext()), (int) convertDpToPixel(10, getApplicationContext()), (int) convertDpToPixel(10, getApplicationContext()));


                // ben layout
                ImageView benIv = new ImageView(getApplicationContext());
                LinearLayout.LayoutParams benIvLayout = new LinearLayout.LayoutParams((int) convertDpToPixel(10, CanliDestekActivity.this), (int) convertDpToPixel(10, CanliDestekActivity.this));
                benIvLayout.setMargins((int) convertDpToPixel(10, CanliDestekActivity.this), 0, 0, 0);
                benIv.setLayoutParams(benIvLayout);
                benIv.setImageResource(R.drawable.gri_nokta);

                LinearLayout.LayoutParams benTvLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView benTv = new TextView(getApplicationContext());
                benTv.setText(R.string.ben);
                benTv.setTextColor(Color.WHITE);

                benTvLayout.setMargins((int) convertDpToPixel(10, CanliDestekActivity.this), 0, 0, 0);

                benTv.setLayoutParams(benTvLayout);

                LinearLayout benNick = new LinearLayout(getApplicationContext());
                benNick.setOrientation(LinearLayout.HORIZONTAL);
                benNick.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                benNick.addView(benIv);
                benNick.addView(benTv);

                LinearLayout.LayoutParams benTvMesajLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView benMesajTv = new TextView(getApplicationContext());
                // The text is set only for rows written by "me", which are also the only rows
                // where this bubble is shown.
                if(yazan.equals("me")) {
                    benMesajTv.setText(mesaj);
                }
                benMesajTv.setTextColor(Color.WHITE);
                benMesajTv.setAlpha(0.6f);

                benTvMesajLayout.setMargins((int) convertDpToPixel(30, CanliDestekActivity.this), (int) convertDpToPixel(5, CanliDestekActivity.this), 0, 0);
                benMesajTv.setLayoutParams(benTvMesajLayout);

                LinearLayout.LayoutParams benChatLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                benChatLayout.setMargins((int) convertDpToPixel(30, CanliDestekActivity.this), (int) convertDpToPixel(10, CanliDestekActivity.this), 0, 0);


                LinearLayout benLl = new LinearLayout(getApplicationContext());
                benLl.addView(benNick);
                benLl.addView(benMesajTv);
                benLl.setOrientation(LinearLayout.VERTICAL);
                benLl.setBackgroundResource(R.drawable.ben_bg);
                benLl.setLayoutParams(benChatLayout);
                benLl.setPadding((int) convertDpToPixel(10, getApplicationContext()), (int) convertDpToPixel(10, getApplicationContext()), (int) convertDpToPixel(10, getApplicationContext()), (int) convertDpToPixel(10, getApplicationContext()));


                // The writer column picks the side: "me" goes to the right-shifted ben bubble, any
                // other value to the support bubble.
                if(yazan.equals("me")){
                    llChat.addView(benLl);
                }else {
                    // elseapp ll ekleniyor
                    llChat.addView(llElse);
                }
                sw.post(new Runnable() {
                    @Override
                    public void run() {
                        sw.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }
        // Closing the cursor here releases it once all rows have been drawn.
        crs.close();
    }

    /**
     * Scales dp by densityDpi divided by 160; for example 10 dp on a 480 dpi screen gives 480 /
     * 160 * 10 = 30 px, and callers cast the result to int, which truncates.
     */
    static public float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT * dp;
    }

    /**
     * Looks only at the interface named wlan0, in any letter case, and returns its hardware
     * address as uppercase hex with no separators, two characters per byte.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {

                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // An empty string means wlan0 exists but reports no hardware address.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // For a negative byte, %02X prints the unsigned value, so every byte always
                    // yields exactly two characters.
                    res1.append(String.format("%02X", b));
                }

                return res1.toString();
            }
        } catch (Exception ex) {
        }
        // Reached when no interface is named wlan0 or when listing the interfaces throws; the
        // fixed fallback string is returned.
        return "020000000000";
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // The timer and its task are cancelled before leaving so no redraw runs after finish.
        timer.cancel();
        task.cancel();
        finish();
        startActivity(new Intent(CanliDestekActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    public void goToMain(View v){
        // Reuses the back flow, then replaces the exit transition with the slide animations.
        onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
