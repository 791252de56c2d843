/*
 * Decides on each app launch whether to show a rate-the-app dialog, keeping a launch counter and
 * the first-launch time in the "preferences" SharedPreferences file. A "dontshowagain" flag in
 * that file stops all prompting, and only the dialog's negative button sets it. With the current
 * thresholds, every launch shows the dialog until the user picks "no thanks". The positive and
 * neutral buttons store nothing, so the prompt returns on the next launch.
 */
package tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solmedex.mygarage.R;

public class AppRater {
    private final static String APP_TITLE = "My Garage";
    private final static String APP_PNAME = "com.solmedex.mygarage";

    /**
     * With 0 days and 1 launch, both checks in app_launched already pass on the first launch,
     * because the counter is incremented before it is compared.
     */
    private final static int DAYS_UNTIL_PROMPT = 0;
    private final static int LAUNCHES_UNTIL_PROMPT = 1;

    public static void app_launched(Context mContext) {
        // onNegative must open the same file name for the flag to take effect.
        SharedPreferences prefs = mContext.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The method returns before the counter is touched, so launches are no longer counted once
        // the flag is set.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // getLong returns the default 0 when the key is missing, so 0 means this is the first
        // recorded launch.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // The added amount is the day threshold in milliseconds. With DAYS_UNTIL_PROMPT at 0
            // it adds nothing, so this test always holds.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // show() does not wait for an answer, so the commit below runs before any button
                // callback. onNegative writes its flag through its own editor.
                showRateDialog(mContext);
            }
        }

        // The counter and the first-launch date are committed even when no dialog was shown.
        editor.commit();
    }

    public static void showRateDialog(final Context mContext) {
        new MaterialDialog.Builder(mContext)
                .title(mContext.getString(R.string.rate) + " " + APP_TITLE)
                .content(mContext.getString(R.string.rate_us_please, APP_TITLE))
                .positiveText(mContext.getString(R.string.si))
                .negativeText(mContext.getString(R.string.no_thanks))
                .neutralText(mContext.getString(R.string.remind_me_later))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        try {
                            // The market: URI is tried first. If no activity can handle it, the
                            // ActivityNotFoundException falls through to the web store URL for the
                            // same package.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + APP_PNAME)));
                        } catch (ActivityNotFoundException anfe) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + APP_PNAME)));
                        }

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        //"No thanks"
                        SharedPreferences prefs = mContext.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // This is the flag app_launched reads before doing anything else.
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                    }
                })
                .show();
    }
}
