package com.app.lanvabex.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * The type Log.
 */
public class Log {
    /**
     * Priority constant for the println method;
     * use Log.v.
     */

    public static final int VERBOSE = 2;
    /**
     * Priority constant for the println method;
     * use Log.d.
     */
    public static final int DEBUG = 3;
    /**
     * Priority constant for the println method;
     * use Log.i.
     */

    public static final int INFO = 4;
    /**
     * Priority constant for the println method;
     * use Log.w.
     */
    public static final int WARN = 5;
    /**
     * Priority constant for the println method;
     * use Log.e.
     */
    public static final int ERROR = 6;
    /**
     * Priority constant for the println method.
     */
    public static final int ASSERT = 7;
    /**
     * Priority constant for the println method.
     */
    public static final int SUPPRESS = 8;
    public static final int FILTER_ENCRYPTED = 1;
    public static final int FILTER_HASH = 2;
    public static final int FILTER_COMPRESSED = 3;
    public static final String MEM_LOG_DIR = "LOG";
    private static final String TAG = "LANVABEX.Log";
    /**
     * Defaults to DEBUG, so VERBOSE lines are dropped until the level is lowered.
     */
    private static int mLogLevel = DEBUG;
    private static PrintWriter mFw = null;
    private static int mCount = 0;
    /**
     * Two files take turns: one is written to, and the other holds the previous 2 MB of output.
     */
    public static String LOG1 = "log1.txt";
    public static String LOG2 = "log2.txt";
    private static File mCurrentLog;
    private static File mOldLog;
    private static PrintWriter mTSFw = null;
    private static File mCurrentTSLog;
    private static File mOldTSLog;
    private static Context mContext = null;
    /**
     * SimpleDateFormat is not thread-safe. It is only reached through the synchronized log method.
     */
    private static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);

    /*In ms three days*/
    private static final long LOG_DURATION = 3 * 24 * 60 * 60 * 1000;

    /**
     * Create instance.
     *
     * @param context         the context
     * @param overwriteOnJoin the overwrite on join
     */
    public static void createInstance(Context context, boolean overwriteOnJoin) {
        // Must be set before any logging. createLogFiles reads mContext to find the log directory.
        mContext = context;
        Log.openLogFile(context);
    }

    private static void openLogFile(Context context) {
        File logDir = context.getDir(MEM_LOG_DIR, Context.MODE_PRIVATE);
        File log1 = new File(logDir + "/" + LOG1);
        File log2 = new File(logDir + "/" + LOG2);
        try {
            // The more recently written file becomes current. A missing file reports 0, so with
            // neither file present log1 wins (0 >= 0).
            if (log1.lastModified() >= log2.lastModified()) {
                mCurrentLog = log1;
                mOldLog = log2;
            } else {
                mCurrentLog = log2;
                mOldLog = log1;
            }
            // Append mode, so a restart continues the current file.
            mFw = new PrintWriter(new FileWriter(mCurrentLog, true));
        } catch (Exception ex) {
            // On failure mFw stays null. log() then retries through createLogFiles.
            android.util.Log.e(TAG, "Error opening log file " + ex.getMessage());
        }
    }

    /**
     * Sets log level.
     *
     * @param logLevel the log level
     */
    public static void setLogLevel(int logLevel) {
        Log.mLogLevel = logLevel;
        // Logged at INFO, so this line only appears when the new level is INFO or lower.
        i(TAG, "setting log level to " + Integer.toString(mLogLevel));
    }

    /**
     * Gets log level.
     *
     * @return the log level
     */
    public static int getLogLevel() {
        return mLogLevel;
    }

    /**
     * Flush.
     */
    public static void flush() {
        if (mFw != null) {
            mFw.flush();
        }
    }

    /**
     * Flush ts.
     */
    public static void flushTS() {
        if (mTSFw != null) {
            mTSFw.flush();
        }
    }

    /**
     * Close.
     */
    public static void close() {
        if (mFw != null) {
            try {
                // The timestamp writer is closed only while the main writer is still open.
                closeTS();
                mFw.flush();
                mFw.close();
            } catch (Exception ex) {
                android.util.Log.e(TAG, ex.getMessage());
            }
            mFw = null;
        }
    }

    private static void closeTS() {
        if (mTSFw != null) {
            try {
                mTSFw.flush();
                mTSFw.close();
            } catch (Exception ex) {
                e(TAG, ex.getMessage());
            }
            mTSFw = null;
        }
    }

    /**
     * Every item, including the last, is followed by a space, and a null item becomes "<null>".
     * Example: ("a", null, 3) gives "a <null> 3 ". A null array gives "<null> ".
     */
    public static String getConcatenatedString(Object... objects) {
        StringBuilder message = new StringBuilder();

        if (objects != null) {
            for (Object object : objects) {
                if (null != object) {
                    message.append(object);
                    message.append(" ");
                } else {
                    message.append("<null>");
                    message.append(" ");
                }
            }
        } else {
            message.append("<null>");
            message.append(" ");
        }

        return message.toString();
    }

    /**
     * Assert.
     *
     * @param tag      the tag
     * @param messages the messages
     */
    public static void a(String tag, Object... messages) {
        Log.log(ASSERT, tag, "", messages);
    }

    /**
     * E.
     *
     * @param tag      the tag
     * @param messages the messages
     */
    public static void e(String tag, Object... messages) {
        Log.log(ERROR, tag, "", messages);
    }

    /**
     * W.
     *
     * @param tag      the tag
     * @param messages the messages
     */
    public static void w(String tag, Object... messages) {
        Log.log(WARN, tag, "", messages);
    }

    /**
     * I.
     *
     * @param tag      the tag
     * @param messages the messages
     */
    public static void i(String tag, Object... messages) {
        Log.log(INFO, tag, "", messages);
    }

    /**
     * D.
     *
     * @param tag      the tag
     * @param messages the messages
     */
    public static void d(String tag, Object... messages) {
        Log.log(DEBUG, tag, "", messages);
    }

    /**
     * V.
     *
     * @param tag      the tag
     * @param messages the messages
     */
    public static void v(String tag, Object... messages) {
        Log.log(VERBOSE, tag, "", messages);
    }

    /**
     * Suppress.
     *
     * @param tag      the tag
     * @param messages the messages
     */
    public static void s(String tag, Object... messages) {
        // SUPPRESS never passes isLoggable, so s() always drops its message.
        Log.log(SUPPRESS, tag, "", messages);
    }

    /**
     * Ui.
     *
     * @param tag      the tag
     * @param messages the messages
     */
    public static void ui(String tag, Object... messages) {
        // Logged at INFO with a "<UI> " prefix added to the message.
        Log.logui(INFO, tag, "", messages);
    }

    /**
     * Gets tag.
     *
     * @param object the object
     * @return the tag
     */
    public static String getTag(Object object) {
        // Throws on a null object. Example: "com.x.Foo" gives "OM.Foo", and a nested class keeps
        // its "$", as in "OM.Outer$Inner".
        String name = object.getClass().getName();
        int index = name.lastIndexOf(".");

        if (index != -1) {
            name = name.substring(index + 1);
        }

        return "OM." + name;
    }

    private static char level2Char(int level) {
        if (level >= VERBOSE && level <= ERROR) {
            // Indexed by level value: 2 to 6 give v, d, i, w, E. Positions 0 and 1 are only
            // padding. ASSERT and anything else give '?'.
            return "__vdiwE".charAt(level);
        } else {
            return '?';
        }
    }

    /**
     * Log.
     *
     * @param priority  the priority
     * @param tag       the tag
     * @param caller    the caller
     * @param messages  the messages
     */
    public synchronized static void log(int priority, String tag, String caller, Object... messages) {
        // Checked before concatenating, so filtered calls do not build the string.
        if (!isLoggable(priority)) {
            return;
        }

        String message = getConcatenatedString(messages);
        Log.log(priority, tag, message, 0);
    }

    /**
     * Logui.
     *
     * @param priority the priority
     * @param tag      the tag
     * @param caller   the caller
     * @param data     the data
     */
    public synchronized static void logui(int priority, String tag, String caller, Object... data) {
        if (!isLoggable(priority)) {
            return;
        }

        String message = getConcatenatedString(data);
        Log.log(priority, tag, "<UI> " + message, 0);
    }

    /**
     * Is loggable boolean.
     *
     * @param level the level
     * @return the boolean
     */
    public static boolean isLoggable(int level) {
        // A level passes only if it is at or above mLogLevel. SUPPRESS as a level, or as
        // mLogLevel, silences everything.
        return (level >= mLogLevel) && (level != SUPPRESS) && (mLogLevel != SUPPRESS);
    }

    /**
     * Log.
     *
     * @param priority        the priority
     * @param tag             the tag
     * @param message         the message
     * @param loggerPriority1 the logger priority 1
     */
    public synchronized static void log(int priority, String tag, String message, int loggerPriority1) {
        try {
            if (!isLoggable(priority)) {
                return;
            }

            if (message == null) {
                message = "";
            }

            // Hard cap of 5,000,000 bytes: both files are deleted and logging restarts on log1. If
            // createInstance never ran, mCurrentLog is null and the catch below only reports the
            // exception. The message itself is lost.
            if (mCurrentLog.length() > 5000000) {
                close();
                mCurrentLog.delete();
                mOldLog.delete();
                createLogFiles();
            }

            // Removes both files once the current one was last written more than three days ago
            // (259,200,000 ms). A missing file reports 0 and so always counts as expired.
            if ((new Date().getTime() - mCurrentLog.lastModified()) > LOG_DURATION) {
                close();
                mCurrentLog.delete();
                mOldLog.delete();
                createLogFiles();
            }

            // Reopens after close() or after an earlier open failed.
            if (mFw == null) {
                createLogFiles();
            }

            // Logcat receives the message whether or not the file is writable.
            android.util.Log.println(priority, tag, message);
            if (mFw != null) {
                String logline = Log.getLogString(priority, tag, message, new Date(), loggerPriority1);
                mFw.println(logline);
                Log.doMaintenance();
            } else {
                android.util.Log.println(priority, "LANVABEX", "File handle is null");
            }

        } catch (Exception ex) {
            // Goes to logcat only. The original message text is not included.
            android.util.Log.println(priority, "LANVABEX", tag + "(" + Thread.currentThread().getId() + ") log exception " + ex.getMessage());
        }
    }

    private static String getLogString(int priority, String tag, String message, Date now, int tlevel) throws JSONException {
        // Line layout is "<zone short name> yyyy/MM/dd HH:mm:ss.SSS <pid>-<threadId>-<level
        // char>-<tag> <message>".
        String nowStr = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(now), TimeZone.SHORT, Locale.ENGLISH) + " " + mDateFormat.format(now);
        String headerMsg = nowStr + " ";
        String informStr = android.os.Process.myPid() + "-" + Thread.currentThread().getId()
                + "-" + level2Char(priority) + "-" + tag;
        return headerMsg + informStr + " " + message;
    }

    /**
     * Always resets so that log1 is current and log2 is old, whichever was written last.
     */
    private static void createLogFiles() {
        String filesDir = mContext.getDir(MEM_LOG_DIR, Context.MODE_PRIVATE).getAbsolutePath();
        mCurrentLog = new File(filesDir + File.separator + LOG1);
        mOldLog = new File(filesDir + File.separator + LOG2);
        try {
            mFw = new PrintWriter(new FileWriter(mCurrentLog, true));
        } catch (IOException ex) {
            // Straight to logcat: the file log would only try to open this file again.
            android.util.Log.e(TAG, "Error opening log file " + ex.getMessage());
        }
    }

    private static void renameAndDelete(String path, String fileName1, String fileName2) {
        File log1 = new File(path + File.separator + fileName1);
        if (log1.exists()) {
            log1.renameTo(new File(path + File.separator + fileName2));
            log1.delete();
        }
    }

    private synchronized static void doMaintenance() throws IOException {
        // Runs on every 100th line, so a file can grow up to 99 lines past the 2 MB check before
        // rotating.
        if ((++mCount % 100) == 0) {
            // flush and possibly split
            mFw.flush();

            // switch files if necessary
            if (mCurrentLog.length() > 2000000) {
                // Past 2,000,000 bytes the roles swap and the old file is truncated (append
                // false). Disk use therefore stays near two files of about 2 MB.
                mFw.close();
                File tmp = mCurrentLog;
                mCurrentLog = mOldLog;
                mOldLog = tmp;
                mFw = new PrintWriter(new FileWriter(mCurrentLog, false));
            }
        }
    }

    /**
     * Gets stack trace string.
     *
     * @param th the th
     * @return the stack trace string
     */
    public static String getStackTraceString(Exception th) {
        return android.util.Log.getStackTraceString(th);
    }

    /**
     * Gets filtered log lines.
     *
     * @param filter the filter
     * @return the filtered log lines
     * @throws Exception the exception
     */
    public static String getFilteredLogLines(String filter) throws Exception {
        // Pushes buffered lines to disk so the read below sees them.
        flush();

        StringBuilder logLines = new StringBuilder();

        // Only the current file is read. Lines in mOldLog are not returned.
        File[] files = {mCurrentLog};

        for (File aFile : files) {
            getLinesFromFile(filter, aFile, logLines);
        }

        return logLines.toString();
    }

    /**
     * An empty filter returns every line, and a null filter throws. Matching is a case-sensitive
     * substring test, and the thread yields every 100 lines read.
     */
    private static void getLinesFromFile(String filter, File logFile, StringBuilder logLines) throws IOException {
        if (logLines == null) {
            return;
        }
        String line;
        int readCount = 0;
        try (BufferedReader br = new BufferedReader(new FileReader(logFile))) {
            while ((line = br.readLine()) != null) {
                readCount++;
                if ((filter.isEmpty()) || (line.contains(filter))) {
                    logLines.append(line + "\n");
                }

                if ((readCount % 100) == 0) {
                    Thread.yield();
                }
            }
        }
    }


    private static void deleteLogFile(String fileName) {
        try {
            File log1 = new File(fileName);
            if (log1.exists()) {
                log1.delete();
            }
        } catch (Exception ex) {
            e(TAG, ex.getMessage());
        }
    }

}
