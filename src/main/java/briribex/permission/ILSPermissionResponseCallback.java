package briribex.permission;

/**
 * Interface is implemented by components which respond to Permission checking by
 * {@link ILSPermissionRequestCallback}
 */

public interface ILSPermissionResponseCallback
{
    /**
     * Receives true when the requested permissions are granted, false otherwise.
     */
    void onPermissionResponse(boolean response);
}
