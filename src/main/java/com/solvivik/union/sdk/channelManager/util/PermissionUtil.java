/*
 * Requests runtime permissions through one shared instance. checkPermission asks only for the
 * missing permissions and remembers a single pending listener. onPermissionResult, which must be
 * fed the activity's permission callback, splits the outcome into granted and denied lists for
 * that listener and for the global listener. A second checkPermission before the first result
 * arrives replaces the pending listener.
 */
package com.solvivik.union.sdk.channelManager.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请SDK权限：单次检查的监听只收到自己的结果，全局监听收到所有权限结果
 */
public class PermissionUtil {

    public interface PermissionListener {
        void onPermissionResult(List<String> granted, List<String> denied);
    }

    /**
     * Results carrying any other request code still reach the global listener, but never the
     * pending one.
     */
    public static final int REQUEST_CODE = 1024;
    private static final PermissionUtil mInstance = new PermissionUtil();
    private PermissionListener globalPermissionListener;
    /**
     * Listener of the one outstanding request, cleared once its result is delivered.
     */
    private PermissionListener pendingListener;

    public static PermissionUtil getmInstance() {
        return mInstance;
    }

    public void setGlobalPermissionListener(PermissionListener listener) {
        globalPermissionListener = listener;
    }

    /**
     * 只申请缺少的权限，都已授予时立即回调
     */
    public void checkPermission(Activity activity, String[] permissions, PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // When nothing is missing, no dialog is shown and the listener is called at once with an
        // empty denied list. pendingListener is left untouched in that case.
        if (missing.isEmpty()) {
            listener.onPermissionResult(granted, missing);
            return;
        }
        pendingListener = listener;
        // The pending listener later hears only about the permissions that were missing, not about
        // those already granted.
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Each permission is paired with the grant result at the same index.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (requestCode == REQUEST_CODE && pendingListener != null) {
            PermissionListener listener = pendingListener;
            // Cleared before the call, so a listener that starts a new request keeps its new
            // pending listener.
            pendingListener = null;
            listener.onPermissionResult(granted, denied);
        }
        // The global listener sees every result, whatever its request code.
        if (globalPermissionListener != null) {
            globalPermissionListener.onPermissionResult(granted, denied);
        }
    }
}
