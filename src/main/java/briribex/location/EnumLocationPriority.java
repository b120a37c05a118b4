package briribex.location;

/**
 * priority() is passed straight to LocationRequest.setPriority, so these numbers must match that
 * API's constants.
 */
enum EnumLocationPriority {
    PRIORITY_HIGH_ACCURACY(100), // most accurate, uses GPS
    PRIORITY_BALANCED_POWER_ACCURACY(102), // block level accuracy
    PRIORITY_NO_POWER(105); // lowest accuracy

    private final int mPriority;

    EnumLocationPriority(int priority) {
        mPriority = priority;
    }

    public int priority() {
        return mPriority;
    }
}
