/*
 * Verifies the phone number passed in the launching intent with Firebase phone authentication,
 * then registers the device with a server and decides which screen opens next. onCreate starts the
 * SMS flow at once; mCallBack either stores the verification id or signs in automatically, and
 * typed or auto-read codes both pass through verifyCode and signInWithCredential. A successful
 * sign-in calls uyeKontrol, which POSTs phone, device and app-version data, copies the JSON reply
 * into fields and into the "likeBoss" preferences, then opens Duyuru or MainActivity and finishes.
 * verificationId, editor, token and deviceLanguage are set in earlier steps and read by later
 * ones, so onCreate must run first.
 */
package com.velneno.morefollower;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NumaraDogrulama extends AppCompatActivity {
RequestQueue queue;
/**
 * The base comes from the system property "sunucu" when it is set, otherwise from the fixed
 * default; the script name is appended directly, so any base given must end with a slash.
 */
String url = System.getProperty("sunucu", "http://203.0.113.10/") + "uyeKontrol_more_follower.php";
String phoneNumber,deviceLanguage,locale,token;
private FirebaseAuth mAuth;
ProgressBar progressBar;
TextView txtGonder;
/**
 * Assigned only in onCodeSent; verifyCode reads it, so a typed code can only be checked after the
 * code-sent callback has fired.
 */
private String verificationId;
EditText txtDogrulamaKodu;
SharedPreferences preferences;
JSONObject veri_json;
/**
 * Filled from the server reply in uyeKontrol; most are also saved to preferences, but acKapat and
 * yonlendir are never saved and only steer which screen opens.
 */
int kredi,takipciDurumu,begeniDurumu,izlemeDurumu,storyDurumu,igtvDurumu,yorumDurumu,reklamDurumu,
        takipciKredi,begeniKredi,izlemeKredi,yorumKredi,hikayeKredi,igtvKredi,popupDurumu,popupTipi,popupID,hediyeKredi,
        acKapat,krediAlimi,yorumAltLimiti,isAdam,yonlendir,minTakipci,minBegeni,minIzleme,minStory,minIgtv;
String takipciBilgi,begeniBilgi,yorumBilgi,izlemeBilgi,hikayeBilgi,igtvBilgi,acKapatBilgi,takipciKapaliBilgisi,begeniKapaliBilgisi,izlemeKapaliBilgisi,yorumKapaliBilgisi,hikayeKapaliBilgisi,igtvKapaliBilgisi,urlAdres;
/**
 * Created in onCreate from the "likeBoss" preferences; uyeKontrol writes through it, so uyeKontrol
 * depends on onCreate having run.
 */
SharedPreferences.Editor editor;
String packageName,popupLinki,popupBaslik,popupIcerik,pozitifCevap,negatifCevap,notrCevap;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_numara_dogrulama);
    // Açık renkli durum çubuğu (koyu simgeler)
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    mAuth = FirebaseAuth.getInstance();
    progressBar = findViewById(R.id.progressBar);
    deviceLanguage = Locale.getDefault().getDisplayLanguage(Locale.US);
    locale = getResources().getConfiguration().locale.getCountry();
    // May be null; getParams sends an empty string in that case.
    token = FirebaseInstanceId.getInstance().getToken();
    phoneNumber = getIntent().getStringExtra("phonenumber");
    // Verification starts before the code field is looked up; the callbacks are delivered on the
    // main thread, which cannot run them until onCreate returns, so txtDogrulamaKodu is already
    // set when onVerificationCompleted uses it.
    sendVerificationCode(phoneNumber);
    txtDogrulamaKodu = findViewById(R.id.txtDogrulamaKodu);
    SharedPreferences pref = this.getSharedPreferences("likeBoss", MODE_PRIVATE);
    editor = pref.edit();

    txtGonder = findViewById(R.id.txtGonder);
    txtGonder.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String code = txtDogrulamaKodu.getText().toString().trim();
            // Any trimmed code shorter than six characters, empty included, gets an inline error
            // and focus: "12345" stops here, while "123456" or a longer string goes on to
            // verification unchanged.
            if (code.isEmpty() || code.length() < 6){
                txtDogrulamaKodu.setError("Kodu Girin...");
                txtDogrulamaKodu.requestFocus();
                return;
            }
            verifyCode(code);
        }
    });
}
private void verifyCode(String code){
    // Pairs the typed or auto-read code with the id from onCodeSent; the sign-in below decides
    // whether they match.
    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId,code);
    signInWithCredential(credential);
}
private void signInWithCredential(PhoneAuthCredential credential) {
    mAuth.signInWithCredential(credential)
            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    // Only a successful sign-in reaches the server call; on failure the exception
                    // message is shown and the user stays here to retype the code.
                    if (task.isSuccessful()){
                        uyeKontrol();
                    }
                    else {
                        Toast.makeText(NumaraDogrulama.this,""+task.getException().getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
            });
}
/**
 * Receives the outcome of verifyPhoneNumber; all three methods run on the main thread because of
 * the executor passed in sendVerificationCode, so they can touch views directly.
 */
private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
    @Override
    public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        super.onCodeSent(s, forceResendingToken);
        verificationId = s;
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        String code = phoneAuthCredential.getSmsCode();
        // When the credential carries an SMS code, it is shown in the field and re-checked through
        // verifyCode, which builds a new credential from verificationId; with no code, the
        // credential itself is used to sign in.
        if (code != null){
            txtDogrulamaKodu.setText(code);
            verifyCode(code);
        } else {
            signInWithCredential(phoneAuthCredential);
        }
    }

    @Override
    public void onVerificationFailed(FirebaseException e) {
        // The progress bar is hidden only here; on success it stays visible until the activity
        // finishes during routing.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(NumaraDogrulama.this,""+e.getMessage(),Toast.LENGTH_LONG).show();
    }
};
private void sendVerificationCode(String number){
    progressBar.setVisibility(View.VISIBLE);
    // Sixty seconds is the wait for automatic code retrieval; results arrive through mCallBack.
    PhoneAuthProvider.getInstance().verifyPhoneNumber(number,60, TimeUnit.SECONDS, TaskExecutors.MAIN_THREAD, mCallBack);
}
public void uyeKontrol() {

    // A new request queue is created on every call.
    queue = Volley.newRequestQueue(this);
    StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                // A missing key throws JSONException before editor.apply, so in that case nothing
                // is saved and no screen is opened, only the catch below runs.
                veri_json = new JSONObject(response);
                // These values arrive as strings and are parsed, while later ones such as
                // popupDurumu are read with getInt.
                kredi = Integer.parseInt(veri_json.getString("bakiye"));
                isAdam = Integer.parseInt(veri_json.getString("isAdam"));
                // Kept local rather than saved; it is compared with the installed version code to
                // decide whether the update screen opens.
                int versionCode = Integer.parseInt(veri_json.getString("version"));
                takipciDurumu = Integer.parseInt(veri_json.getString("takipci"));
                begeniDurumu = Integer.parseInt(veri_json.getString("begeni"));
                izlemeDurumu = Integer.parseInt(veri_json.getString("izleme"));
                yorumDurumu = Integer.parseInt(veri_json.getString("yorum"));
                storyDurumu = Integer.parseInt(veri_json.getString("hikaye"));
                igtvDurumu = Integer.parseInt(veri_json.getString("igtv"));
                reklamDurumu = Integer.parseInt(veri_json.getString("reklamGosterimi"));
                takipciKredi = Integer.parseInt(veri_json.getString("takipciKredi"));
                begeniKredi = Integer.parseInt(veri_json.getString("begeniKredi"));
                izlemeKredi = Integer.parseInt(veri_json.getString("izlemeKredi"));
                yorumKredi = Integer.parseInt(veri_json.getString("yorumKredi"));
                hikayeKredi = Integer.parseInt(veri_json.getString("hikayeKredi"));
                igtvKredi = Integer.parseInt(veri_json.getString("igtvKredi"));
                packageName = veri_json.getString("packageName");
                popupDurumu = veri_json.getInt("popupDurumu");
                popupTipi = veri_json.getInt("popupTipi");
                popupID = veri_json.getInt("popupID");
                popupLinki = veri_json.getString("popupLinki");
                popupBaslik = veri_json.getString("popupBaslik");
                popupIcerik = veri_json.getString("popupIcerik");
                pozitifCevap = veri_json.getString("pozitifCevap");
                negatifCevap = veri_json.getString("negatifCevap");
                notrCevap = veri_json.getString("notrCevap");
                takipciBilgi = veri_json.getString("takipciBilgi");
                begeniBilgi = veri_json.getString("begeniBilgi");
                yorumBilgi = veri_json.getString("yorumBilgi");
                izlemeBilgi = veri_json.getString("izlemeBilgi");
                hikayeBilgi = veri_json.getString("hikayeBilgi");
                igtvBilgi = veri_json.getString("igtvBilgi");
                hediyeKredi = veri_json.getInt("hediyeKredi");
                acKapat = veri_json.getInt("kapatac");
                acKapatBilgi = veri_json.getString("kapatacbilgi");
                krediAlimi = veri_json.getInt("krediAlimi");
                takipciKapaliBilgisi = veri_json.getString("takipciKapaliBilgisi");
                begeniKapaliBilgisi = veri_json.getString("begeniKapaliBilgisi");
                izlemeKapaliBilgisi = veri_json.getString("izlemeKapaliBilgisi");
                yorumKapaliBilgisi = veri_json.getString("yorumKapaliBilgisi");
                hikayeKapaliBilgisi = veri_json.getString("hikayeKapaliBilgisi");
                igtvKapaliBilgisi = veri_json.getString("igtvKapaliBilgisi");
                yorumAltLimiti = veri_json.getInt("yorumAltLimiti");
                urlAdres = veri_json.getString("urlAdres");
                minBegeni = veri_json.getInt("minBegeni");
                minTakipci = veri_json.getInt("minTakipci");
                minIzleme = veri_json.getInt("minIzleme");
                minStory = veri_json.getInt("minStory");
                minIgtv = veri_json.getInt("minIgtv");
                yonlendir = veri_json.getInt("yonlendirme");
                editor.putInt("kredi",kredi);
                editor.putInt("isAdam",isAdam);
                editor.putInt("takipci",takipciDurumu);
                editor.putInt("begeni",begeniDurumu);
                editor.putInt("izleme",izlemeDurumu);
                editor.putInt("yorum",yorumDurumu);
                editor.putInt("story",storyDurumu);
                editor.putInt("igtv",igtvDurumu);
                editor.putInt("reklamGosterimi",reklamDurumu);
                editor.putInt("takipciKredi",takipciKredi);
                editor.putInt("begeniKredi",begeniKredi);
                editor.putInt("izlemeKredi",izlemeKredi);
                editor.putInt("yorumKredi",yorumKredi);
                editor.putInt("hikayeKredi",hikayeKredi);
                editor.putInt("igtvKredi",igtvKredi);
                editor.putString("packageName",packageName);
                editor.putInt("popupDurumu",popupDurumu);
                editor.putInt("popupTipi",popupTipi);
                editor.putInt("popupID",popupID);
                editor.putString("popupLinki",popupLinki);
                editor.putString("popupBaslik",popupBaslik);
                editor.putString("popupIcerik",popupIcerik);
                editor.putString("pozitifCevap",pozitifCevap);
                editor.putString("negatifCevap",negatifCevap);
                editor.putString("notrCevap",notrCevap);
                editor.putString("takipciBilgi",takipciBilgi);
                editor.putString("begeniBilgi",begeniBilgi);
                editor.putString("yorumBilgi",yorumBilgi);
                editor.putString("izlemeBilgi",izlemeBilgi);
                editor.putString("hikayeBilgi",hikayeBilgi);
                editor.putString("igtvBilgi",igtvBilgi);
                editor.putInt("hediyeKredi",hediyeKredi);
                editor.putInt("krediAlimi",krediAlimi);
                editor.putString("acKapatBilgi",acKapatBilgi);
                editor.putString("takipciKapaliBilgisi",takipciKapaliBilgisi);
                editor.putString("begeniKapaliBilgisi",begeniKapaliBilgisi);
                editor.putString("izlemeKapaliBilgisi",izlemeKapaliBilgisi);
                editor.putString("yorumKapaliBilgisi",yorumKapaliBilgisi);
                editor.putString("hikayeKapaliBilgisi",hikayeKapaliBilgisi);
                editor.putString("igtvKapaliBilgisi",igtvKapaliBilgisi);
                editor.putInt("yorumAltLimiti",yorumAltLimiti);
                editor.putString("urlAdres",urlAdres);
                editor.putInt("minBegeni",minBegeni);
                editor.putInt("minTakipci",minTakipci);
                editor.putInt("minIzleme",minIzleme);
                editor.putInt("minStory",minStory);
                editor.putInt("minIgtv",minIgtv);
                // Every value read above is written in one batch before any screen is started, so
                // the next activity can read the preferences.
                editor.apply();

                // Checks run in a fixed order and the first match wins: an older installed build
                // beats acKapat == 0, which beats yonlendir == 1. For example, installed 5 and
                // server 6 opens Duyuru with "durum" "0" even when acKapat is 0; installed 6,
                // acKapat 1 and yonlendir 0 opens MainActivity. Every Duyuru route passes
                // acKapatBilgi as "bilgi".
                if (versionCode() < versionCode){
                    Intent intent = new Intent(NumaraDogrulama.this,Duyuru.class);
                    intent.putExtra("bilgi",acKapatBilgi);
                    intent.putExtra("button",getString(R.string.update_now));
                    intent.putExtra("durum","0");
                    startActivity(intent);
                    finish();
                }else if(acKapat == 0) {
                    Intent intent = new Intent(NumaraDogrulama.this, Duyuru.class);
                    intent.putExtra("bilgi", acKapatBilgi);
                    intent.putExtra("button", getString(R.string.close));
                    intent.putExtra("durum", "1");
                    startActivity(intent);
                    finish();
                }else if (yonlendir == 1){
                    Intent intent = new Intent(NumaraDogrulama.this, Duyuru.class);
                    intent.putExtra("bilgi", acKapatBilgi);
                    intent.putExtra("button", getString(R.string.download_now));
                    intent.putExtra("durum", "2");
                    startActivity(intent);
                    finish();
                }else {
                    // The default route; this activity is finished in every branch, so back
                    // navigation does not return to verification.
                    Intent intent = new Intent(NumaraDogrulama.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }catch (JSONException e) {
                e.printStackTrace();
                // The exception text is shown and the activity stays open, with the user already
                // signed in.
                Toast.makeText(NumaraDogrulama.this, ""+e, Toast.LENGTH_SHORT).show();
            }
        }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure leaves the user on this screen with the error text;
                // nothing is saved.
                Toast.makeText(NumaraDogrulama.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }){
          // Volley calls this when it builds the form body; it reads the signed-in user's phone
          // number, which exists because uyeKontrol is only called after a successful sign-in.
          protected Map<String, String> getParams() {
          Map<String, String> params = new HashMap<String, String>();
          params.put("tel", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
          params.put("mac", CanliDestekActivity.getMacAddr());
          // A null token is sent as an empty string.
          params.put("token", token != null ? token : "");
          params.put("marka", Build.MANUFACTURER);
          params.put("model",Build.MODEL);
          params.put("dil", deviceLanguage);
          params.put("platform", "0");
          params.put("yazilimSurumu", getAndroidVersion());
          // The installed version code goes to the server as text; it is 0 when the package lookup
          // fails.
          params.put("versionCode", String.valueOf(versionCode()));
          params.put("versionName", versionName());
          return params;
        }
    };
    queue.add(sr);
}
public String getAndroidVersion() {
    String release = Build.VERSION.RELEASE;
    int sdkVersion = Build.VERSION.SDK_INT;
    // Combines the API level and the release name, for example SDK 33 with release "13" gives "33
    // (13)".
    return sdkVersion + " (" + release + ")";
}
/**
 * Returns 0 when the package lookup fails, so any positive version from the server then opens the
 * update screen in uyeKontrol.
 */
public int versionCode() {
    PackageInfo pInfo = null;
    try {
        pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        return 0;
    }
    return pInfo.versionCode;
}
/**
 * Same lookup as versionCode, returning the text "0" when the package is not found.
 */
public String versionName() {
    PackageInfo pInfo = null;
    try {
        pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        return "0";
    }
    return pInfo.versionName;
}
}
