/*
 * Runtime-permission helpers. hasPermissions checks permissions that are already granted.
 * requestPermission first shows a non-cancelable dialog that explains why; on confirm it adds a
 * view-less PermissionFragment, which asks the system and reports back to the listener. The
 * listener is told onRefuse on either the dialog's cancel or a denial, and onAgree only when every
 * permission is granted. The fragment removes itself once it has reported.
 */
package com.galtatix.media.world.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

public class PermissonUtils {

    /**
     * Only one of these two methods is called for each request that reaches the dialog.
     */
    public interface OnPermissionAgreeListener {
        void onAgree();

        void onRefuse();
    }

    /**
     * An empty varargs list returns true, and the loop stops at the first permission that is not
     * granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 先说明用途，用户同意后申请权限，结果回调 listener
     */
    public static void requestPermission(final FragmentActivity activity, String message, final OnPermissionAgreeListener listener, final String... permissions) {
        // Because setCancelable(false) is set, back and outside taps cannot dismiss the dialog, so
        // one of the two buttons always decides.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Listener and permissions are handed over through plain fields before the
                        // fragment is added, because they are read in onCreate.
                        PermissionFragment fragment = new PermissionFragment();
                        fragment.mListener = listener;
                        fragment.mPermissions = permissions;
                        // Added without a container, so the fragment has no view. Allowing state
                        // loss lets the commit run even after the activity has saved its state.
                        activity.getSupportFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRefuse();
                    }
                })
                .show();
    }

    /**
     * 无界面的 Fragment，用来接收权限申请的结果
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Tag under which the fragment is added, so it can be found by it.
         */
        static final String TAG = "PermissonUtils";
        private static final int REQUEST_CODE = 1001;
        OnPermissionAgreeListener mListener;
        String[] mPermissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the framework recreates gets no fields set, so it has nothing to request
            // and removes itself without calling any listener.
            if (mPermissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Starts false for an empty result array, so a request the system returned with no
            // results counts as a refusal.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                // The AND keeps granted true only if every entry equals PERMISSION_GRANTED; one
                // denial out of three makes it false.
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                mListener.onAgree();
            } else {
                mListener.onRefuse();
            }
            // Removed after reporting, so the next request adds a fresh fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
