/*
 * Lets the user order story views for an Instagram username, paid from a credit balance kept in
 * SharedPreferences. onCreate reads the prices, the slider layout and the service status from
 * preferences, then wires three listeners. Choosing a profile resets two flags and starts two
 * Volley requests on a shared queue: resimBilgiGetir looks up the profile on the app's server, and
 * storyKontrol checks the Instagram stories page. Both flags must be set before the send button
 * lets an order through. Sending runs begeniGonder, which posts the order, stores the returned
 * balance and order id, and then opens the order list.
 */
package com.velneno.morefollower;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Picasso;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryViews extends BaseActivity {

    LinearLayout llBegeniGonder,lytPhotoSec,llLikeSayisi;
    TextView tvKrediSayisi, tvTakipciSayisi, tvKredi, tvPhotoSec, tvLikeSayisi,txtLikeKapaliAciklama,txtHowCanISelect;
    BubbleSeekBar sbTakipciSeek;
    ImageView imgPhotoSec, imgBegeniPhoto;
    EditText etUserName;
    ProgressBar pbResimYukleme;
    ScrollView lytServisAcik;
    ConstraintLayout lytServisKapali;

    /**
     * Number of views in the current order, sent as the sayiParametresi field; the default of 100
     * matches the first slider tier when sectionCount is 4.
     */
    int begeniSayisi = 100;
    /**
     * takipciKredi is the stored base price, krediSayisi is the price of the selected tier, and
     * kredi is the user's balance; the send button compares the last two.
     */
    int takipciKredi, krediSayisi, kredi;
    String veri_string, resimUrl;
    /**
     * url keeps this initial value until a username is looked up, so the send handler compares
     * against it to tell that no profile has been chosen yet.
     */
    String url = "...";
    String url2;

    JSONObject veri_json;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    PostClass post = new PostClass();

    RequestQueue queue;

    DatabaseHelper dbHelper;
    String hikayeBilgi, hikayeKapaliBilgisi;
    int hikayeDurumu;
    int followersCount,sectionCount;
    String isPrivate;
    String storyUrl;

    /**
     * Both flags are reset before every lookup and set only by the asynchronous responses, so the
     * send button refuses orders until the answers have arrived.
     */
    boolean profilVarMi=false;
    boolean storyVarMi=false;

    /**
     * The server base address can be overridden through the "sunucu" system property; otherwise
     * the default given here is used.
     */
    String urlBegeniGonder = System.getProperty("sunucu", "http://203.0.113.10/") + "gelenSiparisler_tel.php";
    String urlGetJsonResults = System.getProperty("sunucu", "http://203.0.113.10/") + "jsonurl.php";

    // The other order screens (TakipciArtirActivity and the rest) set these to their own service's.
    String durumAnahtari = "story", ayarOnEki = "hikaye", minAnahtari = "minStory";
    /**
     * servis goes to jsonurl.php as the "servis" parameter; sayiParametresi names the form field
     * that carries begeniSayisi in the order POST.
     */
    String servis = "followers", sayiParametresi = "hikayeSayisi";
    /**
     * siparisTipi is stored with each order row in the local database; baslik is the string
     * resource for the title bar.
     */
    int siparisTipi = 5, baslik = R.string.story_views;
    /**
     * When true, "stories/" is added to url2, storyKontrol runs on each lookup, and an order needs
     * storyVarMi as well as profilVarMi.
     */
    boolean hikayeKontrolu = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_views);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNet = cm.getActiveNetworkInfo();


        // getActiveNetworkInfo returns null when no network is active; in that case no view is
        // bound and no listener is set, so the only way out is the dialog, which closes the
        // screen.
        if (activeNet == null){
            new AlertDialog.Builder(StoryViews.this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("No internet connection!")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
        else {



            lytServisAcik = findViewById(R.id.lytServisAcik);
            lytServisKapali = findViewById(R.id.lytServisKapali);
            txtLikeKapaliAciklama = findViewById(R.id.txtLikeKapaliAciklama);
            ((TextView) findViewById(R.id.tvBaslik)).setText(baslik);

            llLikeSayisi = findViewById(R.id.llLikeSayisi);
            tvLikeSayisi = findViewById(R.id.tvLikeSayisi);
            imgBegeniPhoto = findViewById(R.id.imgBegeniPhoto);
            imgPhotoSec = findViewById(R.id.imgPhotoSec);

            dbHelper = new DatabaseHelper(this);

            etUserName = findViewById(R.id.etUserName);

            pbResimYukleme = findViewById(R.id.pbResimYukleme);

            lytPhotoSec = findViewById(R.id.lytPhotoSec);
            llBegeniGonder = findViewById(R.id.llBegeniGonder);

            tvKrediSayisi = findViewById(R.id.tvKrediSayisi);
            tvTakipciSayisi = findViewById(R.id.tvTakipciSayisi);
            sbTakipciSeek = findViewById(R.id.sbTakipciArtir);
            tvKredi = findViewById(R.id.tvKredi);
            tvPhotoSec = findViewById(R.id.tvPhotoSec);
            txtHowCanISelect = findViewById(R.id.txtHowCanISelect);

            // Both handles point at the same preferences file, so values written through editor,
            // such as the new balance after an order, are read back by later screens through
            // preferences.
            preferences = getSharedPreferences("likeBoss", MODE_PRIVATE);
            editor = getSharedPreferences("likeBoss", MODE_PRIVATE).edit();

            kredi = preferences.getInt("kredi", 0);
            // The key is built from ayarOnEki, so this screen reads "hikayeKredi", "hikayeBilgi"
            // and "hikayeKapaliBilgisi", while sibling screens read their own keys.
            takipciKredi = preferences.getInt(ayarOnEki + "Kredi", 0);

            // sectionCount decides how many price tiers the slider offers; when it is missing, 4
            // is used, which gives five tiers from 100 to 5000.
            sectionCount = preferences.getInt(minAnahtari,4);
            hikayeBilgi = preferences.getString(ayarOnEki + "Bilgi", null);


            krediSayisi = takipciKredi;

            tvKredi.setText(kredi + "");
            tvKrediSayisi.setText(krediSayisi + "");

            // With min 1, max sectionCount + 1 and sectionCount sections, each step is 1, so
            // progress takes the values 1 to sectionCount + 1. For example, sectionCount 4 gives 1
            // to 5 and sectionCount 2 gives 1 to 3.
            sbTakipciSeek.getConfigBuilder()
                    .sectionCount(sectionCount)
                    .min(1)
                    .max(sectionCount + 1)
                    .build();

            // These are the starting price and amount, shown before the slider reports anything.
            // For example, with takipciKredi 40 and sectionCount 3, the screen shows 80 credits
            // for 250 views. Any other sectionCount leaves krediSayisi equal to takipciKredi and
            // begeniSayisi at 100.
            if(sectionCount == 2)
            {
                krediSayisi = takipciKredi * 3;
                tvKrediSayisi.setText(krediSayisi + "");
                tvTakipciSayisi.setText("500");
                begeniSayisi = 500;
            }
            else if(sectionCount == 3)
            {
                krediSayisi = takipciKredi * 2;
                tvKrediSayisi.setText(krediSayisi + "");
                tvTakipciSayisi.setText("250");
                begeniSayisi = 250;
            }
            else if(sectionCount == 4)
            {
                krediSayisi = takipciKredi;
                tvKrediSayisi.setText(krediSayisi + "");
                tvTakipciSayisi.setText("100");
                begeniSayisi = 100;
            }

            // A status of 1 shows the order form and 2 shows the closed panel with its stored
            // explanation; any other value, including the default 0, leaves both layouts as the
            // layout file sets them.
            hikayeDurumu = preferences.getInt(durumAnahtari, 0);
            hikayeKapaliBilgisi = preferences.getString(ayarOnEki + "KapaliBilgisi", null);

            if (hikayeDurumu == 1) {
                lytServisAcik.setVisibility(View.VISIBLE);
                lytServisKapali.setVisibility(View.GONE);
            }
            else if (hikayeDurumu == 2){
                lytServisAcik.setVisibility(View.GONE);
                lytServisKapali.setVisibility(View.VISIBLE);
                txtLikeKapaliAciklama.setText(hikayeKapaliBilgisi);
            }



            lytPhotoSec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty username stops here, so url stays unchanged and the send button
                    // keeps refusing orders.
                    if (etUserName.getText().toString().equals("")) {
                        Toast.makeText(StoryViews.this, getString(R.string.write_username) + "!", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        url = System.getProperty("instagram", "https://www.instagram.com/") + etUserName.getText().toString();
                        url2 = System.getProperty("instagram", "https://www.instagram.com/") + (hikayeKontrolu ? "stories/" : "") + etUserName.getText().toString();
                        txtHowCanISelect.setVisibility(View.GONE);
                        // Clearing both flags before the new requests means answers left over from
                        // a previous username can't approve this one until its own responses
                        // arrive.
                        profilVarMi = storyVarMi = false;
                        resimBilgiGetir();
                        if (hikayeKontrolu) storyKontrol();
                    }
                }

            });



            sbTakipciSeek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                    // Each sectionCount value starts the same tier list at a different point, so
                    // one progress value means different amounts. Each tier multiplies the base
                    // price and truncates to int. For example, with takipciKredi 50, sectionCount
                    // 4 and progress 3, the price is (int)(50 * 3.6) = 180 credits for 500 views;
                    // with sectionCount 2, progress 3 gives 50 * 30 = 1500 credits for 5000 views.
                    if(sectionCount == 2){
                        if (progress == 1) {
                            krediSayisi = (int) (takipciKredi * 3.6);
                            tvKrediSayisi.setText(krediSayisi + "");
                            tvTakipciSayisi.setText("500");
                            begeniSayisi = 500;
                        } else if (progress == 2) {
                            krediSayisi = (int) (takipciKredi * 6.8);
                            tvKrediSayisi.setText(krediSayisi + "");
                            tvTakipciSayisi.setText("1000");
                            begeniSayisi = 1000;
                        } else if (progress == 3) {
                            krediSayisi = takipciKredi * 30;
                            tvKrediSayisi.setText(krediSayisi + "");
                            tvTakipciSayisi.setText("5000");
                            begeniSayisi = 5000;
                        }

                    }
                    else if(sectionCount == 3){

                        if (progress == 1) {
                            krediSayisi = takipciKredi * 2;
                            tvKrediSayisi.setText(krediSayisi + "");
                            tvTakipciSayisi.setText("250");
                            begeniSayisi = 250;
                        } else if (progress == 2) {
                            krediSayisi = (int) (takipciKredi * 3.6);
                            tvKrediSayisi.setText(krediSayisi + "");
                            tvTakipciSayisi.setText("500");
                            begeniSayisi = 500;
                        } else if (progress == 3) {
                            krediSayisi = (int) (takipciKredi * 6.8);
                            tvKrediSayisi.setText(krediSayisi + "");
                            tvTakipciSayisi.setText("1000");
                            begeniSayisi = 1000;
                        } else if (progress == 4) {
                            krediSayisi = takipciKredi * 30;
                            tvKrediSayisi.setText(krediSayisi + "");
                            tvTakipciSayisi.setText("5000");
                            begeniSayisi = 5000;
                        }
                    }
                    else if(sectionCount == 4){
                        if (progress == 1) {
                            krediSayisi = takipciKredi;
                            tvKrediSayisi.setText(krediSayisi + "");
                            tvTakipciSayisi.setText("100");
                            begeniSayisi = 100;
                        } else if (progress == 2) {
                            krediSayisi = takipciKredi * 2;
                            tvKrediSayisi.setText(krediSayisi + "");
                            tvTakipciSayisi.setText("250");
                            begeniSayisi = 250;
                        } else if (progress == 3) {
                            krediSayisi = (int) (takipciKredi * 3.6);
                            tvKrediSayisi.setText(krediSayisi + "");
                            tvTakipciSayisi.setText("500");
                            begeniSayisi = 500;
                        } else if (progress == 4) {
                            krediSayisi = (int) (takipciKredi * 6.8);
                            tvKrediSayisi.setText(krediSayisi + "");
                            tvTakipciSayisi.setText("1000");
                            begeniSayisi = 1000;
                        } else if (progress == 5) {
                            krediSayisi = takipciKredi * 30;
                            tvKrediSayisi.setText(krediSayisi + "");
                            tvTakipciSayisi.setText("5000");
                            begeniSayisi = 5000;
                        }
                    }
                }
            });

            llBegeniGonder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The checks run in order and the first failure shows its message. The order
                    // is: no lookup yet, private profile, profile not found, no active story (only
                    // when hikayeKontrolu is set), and then a balance below the tier price.
                    if(url.equals("...")){
                        Toast.makeText(StoryViews.this,R.string.select_profile, Toast.LENGTH_SHORT).show();
                    }
                    else if("true".equals(isPrivate))
                    {
                        Toast.makeText(StoryViews.this,R.string.hidden_follower, Toast.LENGTH_SHORT).show();

                    }
                    else if(profilVarMi==false)
                    {
                        Toast.makeText(StoryViews.this,R.string.no_profile, Toast.LENGTH_SHORT).show();
                    }
                    else if(hikayeKontrolu && storyVarMi==false)
                    {
                        Toast.makeText(StoryViews.this,R.string.no_active_story, Toast.LENGTH_SHORT).show();
                    }
                    else if (kredi < krediSayisi) {
                        Toast.makeText(StoryViews.this,R.string.insufficient_balance, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The text in the confirmation is the stored hikayeBilgi string; the order
                        // is sent only from its positive button.
                        new AlertDialog.Builder(StoryViews.this)
                                .setTitle(R.string.warning)
                                .setCancelable(false)
                                .setMessage(hikayeBilgi)
                                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        new begeniGonder().execute();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();

                    }


                }
            });
        }
    }



    /**
     * This and the other public methods that take a View fit android:onClick handlers in the
     * layout; each opens its screen without animation and finishes this one.
     */
    public void siparisler(View view) {
        startActivity(new Intent(this, SiparislerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();
    }

    /**
     * onBackPressed is overridden below to open MainActivity and finish, so this runs that
     * navigation and then sets the exit transition.
     */
    public void goToMain(View view) {
        onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    public void creditPage(View view) {
        startActivity(new Intent(this, CreditActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();
    }

    public void mainActivity(View view) {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();
    }


    /**
     * Posts the order off the main thread and handles the result on it. The task keeps its own
     * veri_json field, which hides the activity field of the same name, so the profile lookup
     * response is never mistaken for the order response.
     */
    public class begeniGonder extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        JSONObject veri_json;


        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            // A signed-out user sends an empty "tel" value rather than failing.
            NameValuePair tel = new BasicNameValuePair("tel", FirebaseAuth.getInstance().getCurrentUser() == null ? "" : FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
            NameValuePair mac = new BasicNameValuePair("mac", CanliDestekActivity.getMacAddr());
            NameValuePair siparisSayisi = new BasicNameValuePair(sayiParametresi, String.valueOf(begeniSayisi));
            // The qualified name is needed because the local variable krediSayisi hides the
            // activity field inside this method.
            NameValuePair krediSayisi = new BasicNameValuePair("krediSayisi", String.valueOf(StoryViews.this.krediSayisi));
            // "start" carries the follower count read by resimBilgiGetir, and "url" carries the
            // profile link from the same response.
            NameValuePair start = new BasicNameValuePair("start", String.valueOf(followersCount));
            NameValuePair profilLinki = new BasicNameValuePair("url", storyUrl);
            nameValuePairList.add(tel);
            nameValuePairList.add(mac);
            nameValuePairList.add(siparisSayisi);
            nameValuePairList.add(krediSayisi);
            nameValuePairList.add(start);
            nameValuePairList.add(profilLinki);
            // The 20000 timeout is passed to post.httpPost; the returned string is parsed below.
            veri_string = post.httpPost(urlBegeniGonder, nameValuePairList, 20000);

            try {
                // If parsing fails, veri_json stays null and onPostExecute reports that the order
                // could not be sent.
                veri_json = new JSONObject(veri_string);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(StoryViews.this);
            pDialog.setMessage(getString(R.string.submitting_story));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            try {
                // The response is handled in one of three ways: "bakiye" means the order was
                // accepted, "status" holds a message to show, and anything else is ignored
                // silently.
                if (veri_json == null) {
                    Toast.makeText(StoryViews.this, R.string.gonderilemedi, Toast.LENGTH_SHORT).show();
                } else if (veri_json.has("bakiye")) {
                    String krediBilgi = veri_json.getString("bakiye");

                    tvKredi.setText(krediBilgi);

                    // The server's balance replaces the local one, so the balance is never reduced
                    // on the device itself.
                    editor.putInt("kredi", Integer.parseInt(krediBilgi));
                    editor.apply();

                    int siparisId = Integer.parseInt(veri_json.getString("lborderid"));
                    long time = System.currentTimeMillis();


                    // The row stores url2, the stories address built from the username, rather
                    // than the profile link that was sent to the server.
                    dbHelper.siparisEkle(siparisId, siparisTipi, begeniSayisi, time, 0, krediSayisi,url2,0);

                    // The helper is closed right after the single insert; the OK button on the
                    // dialog that follows finishes this screen.
                    dbHelper.close();


                    new AlertDialog.Builder(StoryViews.this)
                            .setTitle(R.string.order_received)
                            .setCancelable(false)
                            .setMessage(R.string.you_directed)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startActivity(new Intent(StoryViews.this, SiparislerActivity.class));
                                    finish();
                                }
                            }).show();

                } else if (veri_json.has("status")) {

                    Toast.makeText(StoryViews.this, veri_json.getString("status"), Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }





    public void likeHelp(View view) {

        // The dialog's views exist only after show(), so tvTamam is looked up on the shown dialog.
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this).setView(R.layout.help_story).setCancelable(true).show();

        TextView tvTamam = dialog.findViewById(R.id.tvTamam);

        tvTamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Looks up the profile on the app's server by posting servis and the profile address; the
     * request queue is created once and shared with storyKontrol.
     */
    private void resimBilgiGetir() {
        if (queue == null) queue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, urlGetJsonResults,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            veri_json = new JSONObject(response);

                            resimUrl = veri_json.getString("profil_fotografi");


                            // The server signals an unknown profile with the literal text "null"
                            // in profil_fotografi, not with a JSON null; that case shows a
                            // placeholder icon and clears profilVarMi.
                            if (resimUrl.equals("null")) {

                                pbResimYukleme.setVisibility(View.GONE);
                                imgBegeniPhoto.setVisibility(View.VISIBLE);
                                imgBegeniPhoto.setImageResource(R.drawable.ic_do_not_disturb_black_24dp);
                                txtHowCanISelect.setVisibility(View.GONE);
                                profilVarMi=false;

                            } else {
                                // These three values feed the order (the start count and url
                                // fields) and the private-profile check on the send button, which
                                // compares isPrivate with the text "true".
                                followersCount = Integer.parseInt(veri_json.getString("takipci_sayisi"));
                                storyUrl = veri_json.getString("profil_linki");
                                isPrivate = veri_json.getString("profil_gizlimi");
                                txtHowCanISelect.setVisibility(View.GONE);

                                // Picasso loads the photo asynchronously, so clearing resimUrl
                                // right after doesn't affect the image.
                                Picasso.with(StoryViews.this).load(resimUrl).into(imgBegeniPhoto);

                                resimUrl = null;
                                pbResimYukleme.setVisibility(View.GONE);
                                imgBegeniPhoto.setVisibility(View.VISIBLE);
                                llLikeSayisi.setVisibility(View.VISIBLE);
                                tvLikeSayisi.setText("" + followersCount);
                                profilVarMi=true;

                            }


                        } catch (JSONException e) {
                            // A response without one of the expected keys ends here; profilVarMi
                            // keeps the false set before the request, so sending is refused.
                            e.printStackTrace();
                            Toast.makeText(StoryViews.this, R.string.no_profile, Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error only shows the error text; profilVarMi stays
                        // false.
                        Toast.makeText(StoryViews.this, "" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("servis",servis);
                params.put("instaurl", url);

                return params;
            }
        };

        queue.add(postRequest);

    }

    /**
     * Decides storyVarMi by fetching url2 and reading the JSON that the page embeds.
     */
    private void storyKontrol() {
        if (queue == null) queue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // The page embeds its data as JSON in a script tag
                            String[] dizi = response.split("window._sharedData = ");
                            // The JSON is the text after the first marker, up to the next closing
                            // script tag. If the marker is missing, dizi has one element, and
                            // reading index 1 throws into the catch below.
                            String jsonResponse = dizi[1].split("</script>")[0];

                            veri_json = new JSONObject(jsonResponse);

                            // getJSONArray throws when entry_data or StoriesPage is missing or is
                            // not an array, so storyVarMi becomes true only when the page carries
                            // a StoriesPage array.
                            if(veri_json.getJSONObject("entry_data").getJSONArray("StoriesPage").equals(null)){
                                storyVarMi=false;

                            } else {
                                storyVarMi=true;
                            }




                        } catch (Exception e) {
                            storyVarMi=false;

                        }

                    }
                },
                new Response.ErrorListener() {
                    // A failed request leaves storyVarMi at the false set before the lookup, so
                    // the send button reports that there is no active story.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        queue.add(postRequest);

    }

    public void canliDestek(View view) {
        startActivity(new Intent(this, CanliDestekActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();


    }

    /**
     * Back always opens MainActivity as a new screen and closes this one, rather than returning to
     * whatever came before.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
