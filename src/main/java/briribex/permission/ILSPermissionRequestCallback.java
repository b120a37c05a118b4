package briribex.permission;

/**
 * Interface is implemented by components which intends to request Permission.
 */

public interface ILSPermissionRequestCallback
{
    /**
     * Asks for the given permissions; the outcome is reported once through callback.
     */
    void onPermissionRequest(String[] permissionsRequired,
                             ILSPermissionResponseCallback callback);
}
