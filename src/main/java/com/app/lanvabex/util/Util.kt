/*
 * Produces a per-install device identifier and shows colored snackbars. getSecuredDeviceId checks
 * an in-memory cache, then AppPref, and only when both are empty calls getAndroidID, which hashes
 * the platform ANDROID_ID (or a random fallback) with SHA-256 and Base64-encodes it. That result
 * is written back to AppPref so later calls reuse it. The method is synchronized, so concurrent
 * callers cannot both fill the cache at once.
 */
package com.app.lanvabex.util

import android.content.Context
import android.provider.Settings
import android.util.Base64
import android.view.View
import androidx.core.content.ContextCompat
import com.app.lanvabex.data.AppPref
import com.google.android.material.snackbar.Snackbar
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import briribex.util.StringUtil

object Util {

    private var BAD_ANDROID_ID = "9774d56d682e549c"
    private var TAG = "Util"

    /**
     * Falls back to a random 32-hex-character UUID when the platform ID is empty or equals
     * BAD_ANDROID_ID. That fallback differs on every call, so a stable ID depends on
     * getSecuredDeviceId persisting the first result.
     */
    internal fun getAndroidID(context: Context): String {
        var deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (StringUtil.isNullOrEmpty(deviceId) || deviceId.equals(BAD_ANDROID_ID, ignoreCase = true)) {
            deviceId = UUID.randomUUID().toString().replace("-", "")
        }

        return getSHA256Encoded(deviceId)
    }

    private var cachedSecureDeviceId: String? = null

    private fun getSHA256Encoded(deviceId: String): String {
        /*
         * We ensure that the retrieved AndroidId is put through SHA-256
         */
        var digest: ByteArray? = null
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(deviceId.toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "getSHA256Digest: ", e.message)
        }

        // A 32-byte SHA-256 digest encodes to 43 URL-safe characters, with no padding and no line
        // breaks.
        return Base64.encodeToString(digest, Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_PADDING)
    }

    @Synchronized
    fun getSecuredDeviceId(context: Context): String? {
        if (StringUtil.isNullOrEmpty(cachedSecureDeviceId)) {
            val store = AppPref(context)
            cachedSecureDeviceId = store.deviceId
            if (StringUtil.isNullOrEmpty(cachedSecureDeviceId)) {
                cachedSecureDeviceId = getAndroidID(context)
                store.deviceId = cachedSecureDeviceId!!
            }
        }
        return cachedSecureDeviceId
    }

    fun show(context: Context?, rootView: View, message: String, colorRes: Int) {
        val snackBar = Snackbar.make(
                rootView, message, Snackbar.LENGTH_LONG
        )
        snackBar.setBackgroundTint(ContextCompat.getColor(context!!, colorRes))
        snackBar.show()
    }
}
