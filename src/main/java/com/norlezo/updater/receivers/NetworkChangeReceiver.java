/*
 * Reacts to connectivity broadcasts in two ways. It warns with a dialog when the active Wi-Fi link
 * reports a slow downstream rate. It sends its own NETWORK_STATUS_CHANGED broadcast when there is
 * no active network. The time of the last such broadcast is kept in preferences, so loss events
 * close together yield one broadcast.
 */
package com.norlezo.updater.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.norlezo.updater.helper.DialogHelper;
import com.norlezo.updater.helper.StorageHelper;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static final String BROADCAST_ACTION = "NETWORK_STATUS_CHANGED";

    private static final String LAST_NO_CONNECTION = "LAST_NO_CONNECTION";
    @Override
    public void onReceive(Context context, Intent intent) {



            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(connectivityManager != null) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

                if(networkCapabilities!= null){
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        int downstreamKbps = networkCapabilities.getLinkDownstreamBandwidthKbps();
                        // Only Wi-Fi is checked: 80 Kbps shows the message ending "(80Kb/s)",
                        // while 100 or more shows nothing.
                        if(downstreamKbps < 100) {
                            DialogHelper.showOkMessage(context, "La conexión de Internet es lenta (" + downstreamKbps + "Kb/s)");
                        }
                    }
                }

            }

            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo == null) {
                long lastTime = StorageHelper.getInstance().getLongPreferences(LAST_NO_CONNECTION);
                // Limits broadcasts to one per 5000 ms. With a stored time of 10000, an event at
                // 13000 is dropped, and one at 16000 is sent and becomes the new stored time. A
                // stored 0 counts as no earlier broadcast.
                if(lastTime == 0 || System.currentTimeMillis() - lastTime > 5000){
                    StorageHelper.getInstance().putLongPreferences(LAST_NO_CONNECTION,System.currentTimeMillis());
                    context.sendBroadcast(new Intent(BROADCAST_ACTION));
                }
            }

    }
}
