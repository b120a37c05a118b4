/*
 * Decides whether the device has a usable network. It first checks the Wi-Fi adapter's own
 * connection details and, failing that, asks whether the connectivity service reports an active
 * network of any type other than Wi-Fi. Both checks read system services from the given Context
 * and keep no state between calls.
 */
package briribex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Class implements APIs contains different network operations used by application
 */

public class ConnectionUtil
{
    /**
     * Method returns true if connected else returns false
     */
    public static boolean isConnected(Context context)
    {
        // The connectivity service is queried only when the Wi-Fi test fails, so a device whose
        // active network is not Wi-Fi passes through the second check.
        return (isWifiConnected(context) || isMdsConnected(context));
    }

    /**
     * Method returns true if wifi connected else returns false
     */
    private static boolean isWifiConnected(Context context)
    {
        WifiManager wifimanager = ((WifiManager) context.
                getSystemService(Context.WIFI_SERVICE));
        // A disabled adapter ends the check at once, before any connection info is read.
        if (wifimanager.isWifiEnabled() == false)
        {
            return false;
        }
        WifiInfo myWifiInfo = wifimanager.getConnectionInfo();

        String connectedSSID = null;
        if (myWifiInfo != null)
        {
            connectedSSID = myWifiInfo.getSSID();
        }

        // Wi-Fi counts as connected only with a non-empty SSID, an assigned IP address (zero means
        // none) and a supplicant state of ASSOCIATED or COMPLETED. Any other state, such as
        // SCANNING, yields false.
        return (myWifiInfo != null
                && myWifiInfo.getSSID() != null
                && myWifiInfo.getSSID().length() > 0
                && myWifiInfo.getSSID().equals(connectedSSID)
                && myWifiInfo.getIpAddress() != 0
                && (myWifiInfo.getSupplicantState() == SupplicantState.ASSOCIATED || myWifiInfo.getSupplicantState() == SupplicantState.COMPLETED));
    }

    /**
     * Method returns true if the active network is not wifi
     */
    private static boolean isMdsConnected(Context context)
    {
        ConnectivityManager conMan = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan != null)
        {
            NetworkInfo info = conMan.getActiveNetworkInfo();
            // Wi-Fi networks are excluded here because isWifiConnected judges them. A null active
            // network means there is none, so the result is false.
            if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI)
            {
                return true;
            }
        }
        return false;

    }
}
