package briribex.util;

/**
 * This class defines interface to be used to null upstream of logs
 */

public interface ILSLogger
{
    /**
     * Implementations decide where verbose, info, debug and error messages go.
     */
    void v(String tag, String message);

    void i(String tag, String message);

    void d(String tag, String message);

    void e(String tag, String message);
}
