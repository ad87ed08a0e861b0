/*
 * Checks and requests the camera and storage runtime permissions. Before Android M (API 23) these
 * are granted at install, so the checks return true and the requests return without asking.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean hasCameraPermission(Activity context) {
        return isPermissionGranted(context, Manifest.permission.CAMERA);
    }
    private static boolean isPermissionGranted(Activity context, String permission) {
        // The version test comes first, so checkSelfPermission, added in API 23, is called only on
        // devices that have it.
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean hasStoragePermission(Activity context) {
        return isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    public static void requestCameraPermission(Activity context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M
                || hasCameraPermission(context)) {
            return;
        }
        // The result arrives in the activity's onRequestPermissionsResult with request code 129;
        // the storage request uses 127.
        context.requestPermissions(new String[] { Manifest.permission.CAMERA }, 129);
    }
    public static void requestStoragePermission(Activity context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M
                || hasStoragePermission(context)) {
            return;
        }
        context.requestPermissions(
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 127);
    }
}
