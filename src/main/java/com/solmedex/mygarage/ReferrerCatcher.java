/*
 * Handles a broadcast carrying a "referrer" extra: it URL-decodes the extra and splits it into up
 * to 20 name=value pairs. Only the values of the first three pairs are checked, by position. When
 * all three equal the expected literals, it sets a bonus flag, turns showAds off and sets
 * currencyValue in the "Wormsy" shared preferences.
 */
package com.solmedex.mygarage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReferrerCatcher extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String referrer = intent.getStringExtra("referrer");

        if (referrer != null)
        {
            String decodedReferrer = "";

            try
            {
                decodedReferrer = URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            // A fixed table of 20 pairs; pairs past that are ignored, and a pair with no '=' keeps
            // a null value.
            String[][] brokenApart = new String[20][2];

            String[] referrers = decodedReferrer.split("&");

            for (int i = 0; i < referrers.length && i < brokenApart.length; i++)
            {
                String[] elements = referrers[i].split("=");
                brokenApart[i][0] = elements[0];
                if (elements.length > 1)
                {
                    brokenApart[i][1] = elements[1];
                }
            }

            String sourceValue = "";
            String sourceMedium= "";
            String sourceTerm= "";

            // Keys are never compared: e.g. "a=X&b=Y&c=Z" yields X, Y and Z here, so the three
            // parts must arrive in this order.
            if (brokenApart[0][1] != null) sourceValue = brokenApart[0][1];
            if (brokenApart[1][1] != null) sourceMedium = brokenApart[1][1];
            if (brokenApart[2][1] != null) sourceTerm = brokenApart[2][1];

            if (sourceValue.equals("AppTurbo") && sourceMedium.equals("cpc") && sourceTerm.equals("adscoins"))
            {
                SharedPreferences settings = context.getSharedPreferences("Wormsy", 0);
                SharedPreferences.Editor prefEditor = settings.edit();

                prefEditor.putBoolean("AppTurboBonus1", true);
                prefEditor.putBoolean("showAds", false);
                prefEditor.putInt("currencyValue", 2000);

                prefEditor.commit();
            }
        }
    }
}
