/*
 * Packs the log directory, shared preferences and an app-named external-storage folder into
 * LOGS.zip, then opens a chooser to send it as an email attachment. sendLog claims the static busy
 * flag and starts a worker thread. The worker flushes Log, builds the path array, zips the paths
 * and starts the chooser. A finally block always returns the flag to idle, and UI work from the
 * worker goes through mProgressHandler.
 */
package com.app.lanvabex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import th.lanvabex.saleshooq.R;

import briribex.util.StringUtil;

/**
 * The type Log helper.
 */
public class LogHelper {
    private static final String TAG = "OM.LogHelper";
    /**
     * Message codes for mProgressHandler. STOP_PROGRESS dismisses mProgressDialog when it is set,
     * and SHOW_TOAST shows the text stored under TOAST_MSG.
     */
    private static final int STOP_PROGRESS = 1000;
    private static final int SHOW_TOAST = 1001;
    private static final String TOAST_MSG = "toastMessage";
    /**
     * Static, so a send running from any instance blocks new ones. It is set to LOG_BUSY before the
     * worker thread starts.
     */
    private static LogSendState mState = LogSendState.LOG_IDLE;
    private Context mContext;
    private DialogFragment mProgressDialog;
    /**
     * The Handler is created with no Looper argument, so it binds to the looper of the thread that
     * constructs this LogHelper. Messages sent from the worker thread are handled there.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STOP_PROGRESS:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case SHOW_TOAST:
                    Bundle bundle=msg.getData();
                    // A missing bundle or empty text shows no toast.
                    if(bundle!=null && !(StringUtil.isNullOrEmpty(bundle.getString(TOAST_MSG)))) {
                        String toastMsg = bundle.getString(TOAST_MSG);
                        Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Send log.
     *
     * @param context the context
     */
    public void sendLog(Context context) {
        // This is set before the busy check. The worker reads this field while it runs, so it uses
        // the context from the most recent call.
        mContext = context;
        // Only LOG_IDLE starts a send. A call made while mState is LOG_BUSY returns without doing
        // anything.
        if (mState == LogSendState.LOG_IDLE) {
            mState = LogSendState.LOG_BUSY;
            collectAndSendLog();
        }
    }

    private void collectAndSendLog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    try {
                        mState = LogSendState.LOG_BUSY;
                        // Flushing first moves buffered lines into the log files before they are
                        // zipped. flushTS below does the same for the second writer.
                        Log.flush();
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        String[] excludeFiles = new String[]{};
                        Log.flush();
                        Log.flushTS();
                        // These paths are relative to the app data directory.
                        // getAppDataDirectoryFilesPath appends each one to dataDir.
                        String[] appDataDirectoryFiles = {"/shared_prefs"};
                        // Passed to Context.getDir, which resolves the same private "LOG"
                        // directory that Log writes its files into.
                        String[] appDirectoryFiles = {"LOG"};
                        String defaultPath = StorageUtil.getDefaultExternalFilesDir(mContext);
                        // A null or empty external path means no zip is made. The user gets a
                        // toast instead.
                        if (!(StringUtil.isNullOrEmpty(defaultPath))) {
                            String[] fileDirectoryFiles = {defaultPath + File.separator + mContext.getString(R.string.app_name)};
                            // The array has 1 + 1 + 1 = 3 slots: slot 0 for the external folder,
                            // slot 1 for LOG and slot 2 for shared_prefs. The start indexes 1 and
                            // appDirectoryFiles.length + 1 = 2 depend on this layout.
                            String[] files = new String[fileDirectoryFiles.length + appDirectoryFiles.length + appDataDirectoryFiles.length];
                            files[0] = fileDirectoryFiles[0];
                            getAppDirectoryFilesPath(appDirectoryFiles, files, 1);
                            getAppDataDirectoryFilesPath(appDataDirectoryFiles, files, appDirectoryFiles.length + 1);
                            String[] excludePatterns = {};
                            // The zip is written to the external files root, next to the app-named
                            // folder it contains rather than inside it.
                            String zipFile = defaultPath + File.separator + "LOGS.zip";
                            ZipUtil.zip(files, zipFile, excludeFiles, excludePatterns);
                            String describe = mContext.getString(R.string.sendlogs_describe);
                            Uri uri;
                            emailIntent.setType("application/zip");
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "HOOQv1.0 Logs");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, describe);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            {
                                // This authority must match a FileProvider declared for the app,
                                // or getUriForFile throws.
                                uri = FileProvider.getUriForFile(mContext,  "th.lanvabex.saleshooq.provider", new File(zipFile));
                                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            else
                            {
                                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                uri = Uri.fromFile(new File(zipFile));
                                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            }
                            mContext.startActivity(Intent.createChooser(emailIntent, "Send logs using"));
                        } else {
                            // Toasts need a looper thread, so hand the message to the handler
                            Message toastMessage = mProgressHandler.obtainMessage(SHOW_TOAST);
                            Bundle toastData = new Bundle();
                            toastData.putString(TOAST_MSG, "Please make sure storage media os available");
                            toastMessage.setData(toastData);
                            mProgressHandler.sendMessage(toastMessage);
                        }
                    } catch (Exception ex) {
                        // Failures are only logged. The user sees no message, and the finally
                        // block still resets the flag.
                        Log.e(TAG, "Exception: " + ex.getMessage());
                    } finally {
                        // Runs after success, failure or the no-storage branch, so a later sendLog
                        // can start a new send.
                        mState = LogSendState.LOG_IDLE;
                    }
                }
            }
        }).start();
    }

    /**
     * Writes the private directory that Context.getDir returns for each name into files, starting
     * at startIndex; getDir creates the directory if it is missing. A null array leaves files
     * unchanged.
     */
    private void getAppDirectoryFilesPath(String[] appDirectoryFiles, String[] files, int startIndex) {
        if (appDirectoryFiles != null) {
            for (int i = 0; i < appDirectoryFiles.length; i++) {
                String path = mContext.getDir(appDirectoryFiles[i], Context.MODE_PRIVATE).toString();
                files[startIndex + i] = new File(path).toString();
            }
        }
    }

    /**
     * Reads targetSdkVersion from this package's PackageInfo. Returns 0 when the package lookup
     * fails.
     */
    private int getTargetSdkVersion() {

        int targetVersion = 0;
        try {
            final PackageInfo info = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            targetVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return targetVersion;
    }

    /**
     * Writes getFilesDir plus each suffix into files, starting at startIndex. No separator is
     * added, so each suffix needs its own leading slash.
     */
    private void getFileDirectoryPath(String[] fileDirectoryFiles, String[] files, int startIndex) {
        if (fileDirectoryFiles != null) {
            for (int i = 0; i < fileDirectoryFiles.length; i++) {
                files[startIndex + i] = mContext.getFilesDir() + fileDirectoryFiles[i];
            }
        }
    }

    /**
     * Example: "/shared_prefs" becomes dataDir + "/shared_prefs". The leading slash in each entry
     * supplies the separator.
     */
    private void getAppDataDirectoryFilesPath(String[] appDataDirectoryFiles, String[] files, int startIndex) {
        if (appDataDirectoryFiles != null) {
            for (int i = 0; i < appDataDirectoryFiles.length; i++) {
                files[startIndex + i] = mContext.getApplicationInfo().dataDir + appDataDirectoryFiles[i];
            }
        }
    }

    /**
     * LOG_IDLE allows a new send, and LOG_BUSY blocks one.
     */
    private enum LogSendState {

        LOG_IDLE, LOG_SENT, LOG_BUSY
    }
}
