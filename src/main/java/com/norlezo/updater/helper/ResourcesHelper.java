package com.norlezo.updater.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlezo.updater.activities.MainActivity;

public class ResourcesHelper {

    /**
     * Large and xlarge screens count as tablets; MainActivity.isTablet holds the rule.
     */
    public static boolean isTablet(Context context) {
        return MainActivity.isTablet(context);
    }

    /**
     * True while the active network is connected.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return netInfo != null && netInfo.isConnected();
    }
}
