/*
 * Static string check that NotificationUtils uses to decide whether to show a timestamp.
 */
package briribex.util;

/**
 * Class contains string helpers used by application.
 */
public class StringUtil
{
    /**
     * Method returns true for a null or zero-length string; whitespace counts as content.
     */
    public static boolean isNullOrEmpty(String value)
    {
        return value == null || value.isEmpty();
    }
}
