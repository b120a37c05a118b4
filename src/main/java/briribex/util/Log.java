/*
 * A static logging front end that joins each call's parameters into one message and forwards it to
 * the ILSLogger most recently registered through createInstance. Until a logger is registered,
 * every call is dropped.
 */
package briribex.util;

/**
 * LanvaBex Logger class determines where and how to log.
 */

public class Log
{
    private static ILSLogger mLogger;

    public static void createInstance(ILSLogger logger)
    {
        mLogger = logger;
    }

    public static void i(String tag, Object... params)
    {
        if (mLogger != null)
        {
            mLogger.i(tag, getConcatenatedString(params));
        }
    }

    public static void d(String tag, Object... params)
    {
        if (mLogger != null)
        {
            mLogger.d(tag, getConcatenatedString(params));
        }
    }

    public static void e(String tag, Object... params)
    {
        if (mLogger != null)
        {
            mLogger.e(tag, getConcatenatedString(params));
        }
    }

    /**
     * Null parameters are skipped and each kept value is followed by a space, so i(tag, "a", null,
     * 5) sends "a 5 " with a trailing space. A null array yields an empty string.
     */
    private static String getConcatenatedString(Object... param)
    {
        StringBuilder stringBuilder = new StringBuilder();
        if (param != null)
        {
            for (Object s : param)
            {
                if (s != null)
                {
                    stringBuilder.append(s).append(" ");
                }
            }
        }
        return stringBuilder.toString();
    }
}
