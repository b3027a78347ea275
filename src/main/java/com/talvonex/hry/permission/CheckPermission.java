/*
 * Asks for a set of runtime permissions and reports the result to the subclass. permission() maps
 * code 103 to the two location permissions and any other code to the two storage ones, then calls
 * permissionSuccess at once when all are already held. Otherwise it adds a headless
 * RequestFragment that asks the system, receives the answer, removes itself and calls
 * permissionSuccess or negativeButton. The activity must be a FragmentActivity, since the fragment
 * is added through its support fragment manager.
 */
package com.talvonex.hry.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Asks for a group of permissions (111 = external storage, 103 = location) and reports the answer:
 * permissionSuccess when all are granted, else negativeButton.
 */
public abstract class CheckPermission {
    private final Activity mActivity;

    public CheckPermission(Activity activity) {
        mActivity = activity;
    }

    public abstract void permissionSuccess();

    public abstract void negativeButton();

    public void permission(int requestCode) {
        String[] perms = requestCode == 103
                ? new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean granted = true;
        for (String p : perms) {
            // &= keeps granted true only if each permission is held; one missing permission sends
            // the request.
            granted &= ContextCompat.checkSelfPermission(mActivity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionSuccess();
            return;
        }
        // The tag carries the code, e.g. check_permission_103, and commitNow adds the fragment at
        // once so its onCreate sends the request.
        RequestFragment fragment = new RequestFragment();
        fragment.mOwner = this;
        fragment.mPerms = perms;
        fragment.mCode = requestCode;
        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "check_permission_" + requestCode).commitNowAllowingStateLoss();
    }

    /** Headless fragment that receives the permission answer, then removes itself. */
    public static class RequestFragment extends Fragment {
        CheckPermission mOwner;
        String[] mPerms;
        int mCode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(mPerms, mCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty grantResults, as when the request is interrupted, counts as refused.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before reporting, so each request leaves no fragment
            // behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                mOwner.permissionSuccess();
            } else {
                mOwner.negativeButton();
            }
        }
    }
}
