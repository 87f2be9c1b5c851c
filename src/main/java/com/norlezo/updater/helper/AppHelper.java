/*
 * Static helpers around other installed apps. Four launchers each open a fixed package through its
 * launch intent, or, when there is none, show a toast and clear the caller's wait overlay. Other
 * helpers format a byte count as megabytes, read an installed package's version code, and turn a
 * short app name into its full name using Constantes.
 */
package com.norlezo.updater.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.norlezo.updater.Constantes;
import com.norlezo.updater.R;
import com.norlezo.updater.activities.BaseActivity;

public class AppHelper {

    /**
     * The context must be a BaseActivity, because the not-installed branch casts it to call
     * hideProgress.
     */
    public static void launchADeposito(Activity context) {
        // The package manager returns null here when the package is not installed or has no
        // launcher activity.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(Constantes.DEPOSITO_PACKAGE);
        if (launchIntent != null) {
            // NEW_TASK with CLEAR_TASK starts the target in its own task and clears any activities
            // already in that task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launchIntent);
        } else {
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.deposito_not_installed), Toast.LENGTH_LONG).show();
            ((BaseActivity) context).hideProgress();
        }
    }

    public static void launchAVentas(Activity context) {
        // Same launch as above.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(Constantes.VENTAS_PACKAGE);
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launchIntent);
        } else {
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.ventas_not_installed), Toast.LENGTH_LONG).show();
            ((BaseActivity) context).hideProgress();
        }
    }

    public static void launchAReportes(Activity context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(Constantes.REPORTES_PACKAGE);
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launchIntent);
        } else {
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.reportes_not_installed), Toast.LENGTH_LONG).show();
            ((BaseActivity) context).hideProgress();
        }
    }

    public static void launchAEntregas(Activity context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(Constantes.ENTREGAS_PACKAGE);
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launchIntent);
        } else {
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.entregas_not_installed), Toast.LENGTH_LONG).show();
            ((BaseActivity) context).hideProgress();
        }
    }

    /**
     * Divides by 1,048,576 and keeps two decimals, so 1,572,864 bytes gives 1.50. String.format
     * uses the default locale, so the decimal separator may be a comma.
     */
    public static String convertBytesToMegabytes(long bytes) {
        double megabytes = (double) bytes / (1024 * 1024);
        return String.format("%.2f", megabytes);
    }

    /**
     * Returns the version code as text, or null when the package is not found; the exception is
     * only printed.
     */
    public static String getAppVersion(Activity context, String packageName) {
        String versionCode = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Unknown short names come back unchanged, and a null argument throws NullPointerException in
     * the string switch.
     */
    public static String getAppNameByShortName(String inShortName) {
        String result;
        switch (inShortName) {
            case Constantes.AU_SHORT_NAME:
                result = Constantes.AU_NAME;
                break;
            case Constantes.AD_SHORT_NAME:
                result = Constantes.AD_NAME;
                break;
            case Constantes.AV_SHORT_NAME:
                result = Constantes.AV_NAME;
                break;
            case Constantes.AE_SHORT_NAME:
                result = Constantes.AE_NAME;
                break;
            case Constantes.AR_SHORT_NAME:
                result = Constantes.AR_NAME;
                break;
            default:
                result = inShortName;
        }
        return result;
    }

}
