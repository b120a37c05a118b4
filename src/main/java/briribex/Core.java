/*
 * At application start this opens the app's file log and points the library logger at it through
 * FileLogger, so both log streams end up in one place. It then creates and initializes the
 * location helper that getLocationHelper hands out from a static field. That field is null until
 * onCreate has run, so nothing may ask for the helper before the application object is created.
 */
package briribex;

import android.app.Application;

import briribex.location.LSLocationHelper;
import briribex.util.ILSLogger;

/**
 * The application: at start it opens the file log, routes the library log into it and creates
 * the one location helper that every screen and service shares.
 */
public class Core extends Application
{
    private static LSLocationHelper sLocationHelper;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // This comes first because FileLogger forwards every library line to this log.
        com.app.lanvabex.util.Log.createInstance(this, false);
        briribex.util.Log.createInstance(new FileLogger());
        sLocationHelper = new LSLocationHelper(this);
        // The helper is initialized once here, and listeners join it later; LocationUpdatesService
        // registers in its own onCreate.
        sLocationHelper.initialize(this);
    }

    public static LSLocationHelper getLocationHelper()
    {
        return sLocationHelper;
    }

    /**
     * Writes the library's log lines into the application's file log.
     */
    private static class FileLogger implements ILSLogger
    {
        @Override
        public void v(String tag, String message)
        {
            com.app.lanvabex.util.Log.v(tag, message);
        }

        @Override
        public void i(String tag, String message)
        {
            com.app.lanvabex.util.Log.i(tag, message);
        }

        @Override
        public void d(String tag, String message)
        {
            com.app.lanvabex.util.Log.d(tag, message);
        }

        @Override
        public void e(String tag, String message)
        {
            com.app.lanvabex.util.Log.e(tag, message);
        }
    }
}
