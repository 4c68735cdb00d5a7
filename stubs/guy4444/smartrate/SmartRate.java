/*
 * Stand-in for guy4444's SmartRate rating dialog, which no registry serves. It shows the texts it
 * is given with five stars: a rating at or above openStoreFrom opens the app's store page, a lower
 * one thanks. It asks the first time; after "later" again once hoursAfterLater have passed, after a
 * cancel once hoursAfterCancel have; after a rating or "don't ask again" no more. An hoursAfterLater
 * of -1 asks every time.
 */
package guy4444.smartrate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

public class SmartRate {

    private static final long HOUR = 60 * 60 * 1000L;

    public static void Rate(final Activity activity, String title, String content, String continueText,
                            final String googlePlayText, final String googlePlayContinueText, String laterText,
                            String stopText, String cancelText, final String thanksText, int color,
                            final int openStoreFrom, int hoursAfterCancel, int hoursAfterLater) {
        final SharedPreferences prefs = activity.getSharedPreferences("SmartRate", Context.MODE_PRIVATE);
        String choice = prefs.getString("choice", null);
        long waited = System.currentTimeMillis() - prefs.getLong("time", 0);
        boolean ask = hoursAfterLater == -1 || choice == null
                || choice.equals("later") && waited >= hoursAfterLater * HOUR
                || choice.equals("cancel") && waited >= hoursAfterCancel * HOUR;
        if (!ask) {
            return;
        }

        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1);
        TextView stop = new TextView(activity);
        stop.setText(stopText);
        stop.setTextColor(color);
        stop.setPadding(40, 20, 40, 20);
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(stop);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setView(view)
                .setPositiveButton(continueText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        remember(prefs, "rated");
                        if (stars.getRating() >= openStoreFrom) {
                            new AlertDialog.Builder(activity)
                                    .setMessage(googlePlayText)
                                    .setPositiveButton(googlePlayContinueText, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface d, int which) {
                                            openStore(activity);
                                        }
                                    }).show();
                        } else {
                            Toast.makeText(activity, thanksText, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNeutralButton(laterText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        remember(prefs, "later");
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        remember(prefs, "cancel");
                    }
                })
                .show();
        stop.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                remember(prefs, "stop");
                dialog.dismiss();
            }
        });
    }

    private static void remember(SharedPreferences prefs, String choice) {
        prefs.edit().putString("choice", choice).putLong("time", System.currentTimeMillis()).apply();
    }

    private static void openStore(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
