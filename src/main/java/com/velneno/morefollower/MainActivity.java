/*
 * Home screen of the app. It reads saved settings from the "likeBoss" preferences, can force
 * English, warns about unread support messages, and builds a side drawer whose opening slides the
 * main content sideways. It also shows the stored credit count and may show one configured popup
 * dialog. The popup fields are loaded from preferences in onCreate before showPopup reads them, so
 * that order must stay. Every navigation method starts another screen with no default animation,
 * applies the enter/exit transition, then finishes this activity, so getting back here needs the
 * other screen to launch it again.
 */
package com.velneno.morefollower;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import guy4444.smartrate.SmartRate;

import java.util.Locale;

public class MainActivity extends BaseActivity {

    public Toolbar toolbar;
    public DrawerLayout drawer;

    NavigationView navigationView;

    ConstraintLayout llFollower, llLike, llView, llStory, llComment, llConst, llIgtv, llReels;

    TextView tvKredi;

    int kredi;

    /**
     * Delay in milliseconds before any configured popup dialog appears.
     */
    private static int SPLASH_TIME_OUT = 1500;

    int reklamGosterimi;

    Switch switcher;

    String deviceLanguage;

    SharedPreferences preferences;

    SharedPreferences.Editor editor;

    int popupID, popupTipi, popupDurumu;

    Boolean checked;

    /**
     * True once the popup identified by popupID has been dismissed for good; loaded from
     * preferences under that id.
     */
    boolean popup_id = false;

    String pozitifCevap, negatifCevap, notrCevap, popupIcerik, popupLinki, popupBaslik;

    boolean doubleBackToExitPressedOnce = false;

    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The reader and the editor use the same "likeBoss" file, so whatever the editor writes is
        // read back on the next onCreate.
        preferences = getSharedPreferences("likeBoss", Context.MODE_PRIVATE);
        editor = getSharedPreferences("likeBoss", Context.MODE_PRIVATE).edit();

        // A true flag means English is forced; it is applied before setContentView so that the
        // layout inflates with English resources.
        checked = preferences.getBoolean("checked", false);
        if (checked) {
            setAppLocale("en");
        }

        setContentView(R.layout.activity_main);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        DatabaseHelper db = new DatabaseHelper(this);
        // Only the row count is used; the cursor and helper are closed right after the dialog is
        // built, because the dialog does not need them.
        Cursor okunmamisMesajlar = db.getNotReadedMessages();
        if (okunmamisMesajlar.getCount() > 0) {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(getResources().getString(R.string.info))
                    .setMessage(R.string.you_have_unread_support_message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.read_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaves for the support screen, which also finishes this activity.
                            canliDestek();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        okunmamisMesajlar.close();
        db.close();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        kredi = preferences.getInt("kredi", 0);
        drawer = findViewById(R.id.drawer_layout);
        llConst = findViewById(R.id.lytConst);
        navigationView = findViewById(R.id.nav_view);

        // The switch sits inside the action view of the nav_switch menu item, so it can only be
        // reached through that item.
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_switch);
        View actionView = MenuItemCompat.getActionView(item);

        // Language to fall back to when the user turns the English switch off.
        deviceLanguage = Locale.getDefault().getLanguage();

        switcher = actionView.findViewById(R.id.switcher);
        if (checked) {
            switcher.setChecked(true);
        }
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, isChecked already holds the new state.
                if (switcher.isChecked()) {
                    editor.putBoolean("checked", true);
                    editor.apply();
                    setAppLocale("en");
                    // Recreating rebuilds the views with the new locale; the new onCreate forces
                    // English again only if the stored flag is true.
                    recreate();
                } else {
                    editor.putBoolean("checked", false);
                    editor.apply();
                    setAppLocale(deviceLanguage);
                    recreate();
                }
            }
        });

        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Moves the content by the visible width of the drawer. For example, a 300 px
                // drawer at offset 0.5 shifts the content 150 px, so it stays beside the drawer
                // instead of under it.
                float slideX = drawerView.getWidth() * slideOffset;
                llConst.setTranslationX(slideX);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                toggle.setHomeAsUpIndicator(R.drawable.ic_back);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                toggle.setHomeAsUpIndicator(R.drawable.ic_hamburger_icon);
            }
        };
        // With the built-in indicator off, the custom icon below is shown, and toolbar clicks go
        // to the navigation listener set below instead of the toggle's own handling.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.ic_hamburger_icon);
        drawer.addDrawerListener(toggle);
        // Brings the icon in line with the drawer's current open or closed state.
        toggle.syncState();
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNavigationMenu(drawer);
            }
        });

        llFollower = findViewById(R.id.llFollower);
        llLike = findViewById(R.id.llLike);
        llView = findViewById(R.id.llView);
        llStory = findViewById(R.id.llStory);
        llComment = findViewById(R.id.llComment);
        llIgtv = findViewById(R.id.llIgtv);
        llReels = findViewById(R.id.llReels);

        // The rating prompt is offered only to users whose stored credit is above zero; the three
        // values of 4 are passed as SmartRate's settings.
        if (kredi > 0) {
            int openStoreFrom = 4;
            int hoursAfterCancel = 4;
            int hoursAfterLater = 4;
            SmartRate.Rate(MainActivity.this, getString(R.string.give5Stars), getString(R.string.five_stars_info), getString(R.string.continues), "Lütfen 15 saniyenizi ayırarak verdiğiniz puanı Google Play'de tekrar verir misiniz?",
                    getString(R.string.continues), getString(R.string.later), "Dont ask again", getString(R.string.cancel),
                    "Thank you for your feedback", Color.parseColor("#4b7ffb"), openStoreFrom, hoursAfterCancel, hoursAfterLater);
        }

        reklamGosterimi = preferences.getInt("reklamGosterimi", 0);

        // Defaults: state 0 shows no popup, and type 1 with id 1 is assumed when nothing has been
        // saved.
        popupDurumu = preferences.getInt("popupDurumu", 0);
        popupTipi = preferences.getInt("popupTipi", 1);
        popupID = preferences.getInt("popupID", 1);
        popupLinki = preferences.getString("popupLinki", null);
        popupBaslik = preferences.getString("popupBaslik", null);
        popupIcerik = preferences.getString("popupIcerik", null);
        pozitifCevap = preferences.getString("pozitifCevap", null);
        negatifCevap = preferences.getString("negatifCevap", null);
        notrCevap = preferences.getString("notrCevap", null);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@androidx.annotation.NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_credit:
                        creditPage();
                        break;
                    case R.id.nav_orders:
                        siparisler();
                        break;
                    case R.id.nav_five_stars:
                        fiveStars();
                        break;
                    case R.id.nav_follow_us:
                        followUs();
                        break;
                    case R.id.nav_contact:
                        canliDestek();
                        break;
                    case R.id.nav_user_guide:
                        userGuide();
                        break;
                }
                // The drawer closes after any item, including ids the switch does not match;
                // returning true marks the item as selected.
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        // The dismissal flag is stored under the popup id as a string key; id 7, for example, uses
        // the key "7".
        popup_id = preferences.getBoolean(String.valueOf(popupID), false);

        boolean isShow = popupDurumu == 1;
        // State 1 shows the popup only when the default locale's language, named in US English, is
        // "Turkish". State 2 shows it for every language, and any other state, including the
        // default 0, shows nothing.
        if (Locale.getDefault().getDisplayLanguage(Locale.US).equals("Turkish") & isShow) {
            showPopup();
        } else if (popupDurumu == 2) {
            showPopup();
        }

        tvKredi = findViewById(R.id.tvKredi);
        // Appending "" turns the int into text; for example, 25 becomes "25".
        tvKredi.setText(kredi + "");
    }

    public static void openNavigationMenu(DrawerLayout drawer) {
        // Opens the drawer attached to the left edge.
        drawer.openDrawer(Gravity.LEFT);
    }


    /**
     * Type 1 is shown only when the package is not installed and the popup has not been dismissed.
     * Type 2 is shown only when it has not been dismissed, and type 3 whenever the package is
     * missing, whatever the dismissal flag says. Any other type shows nothing.
     */
    private void showPopup() {
        if (popupTipi == 1) {
            PackageManager pm = getPackageManager();
            boolean isInstalled = isPackageInstalled(popupLinki, pm);
            if (!isInstalled && !popup_id)
                odulluUygulamaTavsiyesi(popupBaslik, popupIcerik, pozitifCevap, notrCevap, negatifCevap);
        } else if (popupTipi == 2) {
            if (!popup_id) {
                bilgilendirme(popupBaslik, popupIcerik, pozitifCevap);
            }
        } else if (popupTipi == 3) {
            PackageManager pm = getPackageManager();
            boolean isInstalled = isPackageInstalled(popupLinki, pm);
            if (!isInstalled) {
                uygulamaYonlendirme(popupBaslik, popupIcerik, pozitifCevap, negatifCevap);
            }
        }
    }


    /**
     * The caller passes (positive, neutral, negative) into (evet, hayir, hatirlatma), so the
     * neutral text labels the negative button, and the negative text labels the neutral button,
     * which is the one that dismisses the popup for good.
     */
    private void odulluUygulamaTavsiyesi(String baslik, String aciklama, String evet, String hayir, String hatirlatma) {
        // Shown SPLASH_TIME_OUT (1500 ms) after onCreate rather than immediately, if this screen is
        // still open by then (not finishing, nor recreated for the language switch).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) return;
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(baslik)
                        .setMessage(aciklama)
                        .setCancelable(false)
                        .setPositiveButton(evet, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // popupLinki is used as a package id; the market scheme is
                                    // tried first, and if no app handles it, the web store page
                                    // opens instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + popupLinki)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + popupLinki)));
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(hayir, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only closes the dialog, so the same popup comes back on the next
                                // onCreate.
                                dialog.dismiss();
                            }
                        })
                        .setNeutralButton(hatirlatma, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Records the dismissal under popupID so that showPopup skips this
                                // type-1 popup from then on.
                                editor.putBoolean(String.valueOf(popupID), true);
                                editor.apply();
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Information popup with a single button; pressing it records the dismissal, so the popup
     * keeps returning until it is acknowledged once.
     */
    private void bilgilendirme(String baslik, String mesaj, String tamam) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) return;
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(baslik)
                        .setMessage(mesaj)
                        .setCancelable(false)
                        .setPositiveButton(tamam, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                editor.putBoolean(String.valueOf(popupID), true);
                                editor.apply();
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Redirect popup with no dismissal flag; it is shown on every onCreate for as long as the
     * package is missing.
     */
    private void uygulamaYonlendirme(String baslik, String aciklama, String evet, String cikis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) return;
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(baslik)
                        .setMessage(aciklama)
                        .setCancelable(false)
                        .setPositiveButton(evet, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + popupLinki)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + popupLinki)));
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(cikis, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The negative choice also closes this home screen.
                                finish();
                            }
                        })
                        .show();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which turns into
     * false; flags 0 ask for no extra details.
     */
    private boolean isPackageInstalled(String pkgName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Handlers that take a View match the signature Android requires for onClick handlers declared
     * in XML layouts.
     */
    public void takipciArttir(View view) {
        Intent intent = new Intent(this, TakipciArtirActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    public void begeniArttir(View view) {
        Intent intent = new Intent(this, BegeniArttirActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    public void izlenmeArttir(View view) {
        Intent intent = new Intent(this, IzlenmeArttirActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    /**
     * This version without a View serves the unread-message dialog and the drawer item.
     */
    public void canliDestek() {
        Intent intent = new Intent(this, CanliDestekActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    public void creditPage() {
        Intent intent = new Intent(this, CreditActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    public void siparisler() {
        Intent intent = new Intent(this, SiparislerActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    public void yorumArttir(View view) {
        Intent intent = new Intent(this, YorumArttir.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    public void storyArttir(View view) {
        Intent intent = new Intent(this, StoryViews.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    public void fiveStars() {
        Intent intent = new Intent(this, DestekOl.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    public void followUs() {
        Intent intent = new Intent(this, FollowUs.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    public void userGuide() {
        Intent intent = new Intent(this, UserGuide.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    /**
     * Overload with a View for layout clicks; it behaves the same as creditPage().
     */
    public void creditPage(View view) {
        Intent intent = new Intent(this, CreditActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    public void igtv(View view) {
        Intent intent = new Intent(this, IgTv.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window falls through to the default back handling, which
        // closes the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();

        // Re-arms after 2000 ms. Presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only show
        // the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    public void liveSupport(View view) {
        Intent intent = new Intent(this, CanliDestekActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    /**
     * Changes the shared resources configuration in place and pushes it back with the current
     * display metrics. It only affects views inflated or recreated afterwards, and the code is
     * lower-cased first, so "EN" becomes "en".
     */
    private void setAppLocale(String localeCode) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // From API 17 the setter is used; older versions assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Locale myLocale = new Locale(localeCode.toLowerCase());
            config.setLocale(myLocale);
        } else {
            config.locale = new Locale(localeCode.toLowerCase());
        }
        resources.updateConfiguration(config, dm);
    }

    public void reels(View view) {
        Intent intent = new Intent(this, Reels.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }
}
