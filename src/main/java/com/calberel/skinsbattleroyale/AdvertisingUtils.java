/*
 * Opens a store page by viewing the market URI first; when no installed activity can handle it,
 * the web URL is viewed instead. If that fails too, the second exception reaches the caller.
 */
package com.calberel.skinsbattleroyale;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdvertisingUtils {

    public static void openMarketURL(Context context, String marketUrl, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
