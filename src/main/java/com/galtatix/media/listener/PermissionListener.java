/*
 * Callback for a permission request: either all were granted, or these permission names were
 * denied.
 */
package com.galtatix.media.listener;

import java.util.List;

/**
 * 权限管理回调接口
 */

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
