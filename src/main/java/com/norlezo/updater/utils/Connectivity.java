/*
 * Decides whether the active network counts as fast enough. Only the network type and the mobile
 * subtype are used, not a measured speed, so an EDGE mobile network returns false even while
 * connected.
 */
package com.norlezo.updater.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Connectivity {

    /**
     * True for a connected Wi-Fi, Ethernet or mobile network faster than 2G; GPRS, EDGE, CDMA,
     * 1xRTT and iDEN count as slow.
     */
    public static boolean isConnectedFast(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // A missing active network, or one that is not connected, also counts as not fast, so
        // callers get false without a separate connection check.
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any connected type other than mobile returns true without its subtype being read.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            // Every other mobile subtype, including ones not named here, counts as fast.
            default:
                return true;
        }
    }
}
