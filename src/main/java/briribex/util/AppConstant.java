package briribex.util;

/**
 * Class contains constants used by application.
 */

public class AppConstant
{
    //Name of PushId
    public static final String PUSH_ID = "pushid";

    // Name of PushKey
    public static final String PUSH_KEY = "pushkey";

    // Key for extras
    public static final String KEY_DEVICE = "id";

    //Extras of notification
    public static final String PUSH_NOTIFICATION = "pushNotification";

    //Notification id
    public static final int NOTIFICATION_ID = 100;
    //Notification big image id
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    //Broadcast topic
    public static final String TOPIC_GLOBAL = "global";
}
