/*
 * Asks for runtime permissions. The plain form only requests the ones not yet granted; the
 * callback form first checks that each permission is declared in the manifest, then reports
 * getAll once all are granted (at once, or after the user's answer) and settingBack when any is
 * refused.
 */
package com.valtevio.utilslib.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtile {
    /**
     * The fragment ignores the code, since each fragment makes one request.
     */
    private static final int REQUEST_CODE = 100;

    public interface permissionCallback {
        void getAll();

        void settingBack();

        void notinManifast(String permission);
    }

    /**
     * The answer goes to the activity's own onRequestPermissionsResult with code 100.
     */
    public static void getCusPermission(Activity activity, String... permissions) {
        String[] denied = denied(activity, permissions);
        if (denied.length > 0) {
            ActivityCompat.requestPermissions(activity, denied, REQUEST_CODE);
        }
    }

    public static void getCusPermission(Activity activity, permissionCallback callback, String... permissions) {
        List<String> declared = new ArrayList<>();
        try {
            String[] requested = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // On a failed lookup or no declarations, declared stays empty and the first permission
            // is reported as not in the manifest.
            if (requested != null) declared = Arrays.asList(requested);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the first undeclared permission is reported, and then neither getAll nor
        // settingBack is called.
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                callback.notinManifast(permission);
                return;
            }
        }
        String[] denied = denied(activity, permissions);
        // All granted already: getAll runs before this method returns, with no dialog.
        if (denied.length == 0) {
            callback.getAll();
            return;
        }
        // A headless fragment receives the user's answer, so the activity needs no code for it.
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        // commitNow attaches the fragment before it makes the request on the next line.
        activity.getFragmentManager().beginTransaction().add(fragment, "PermissionUtile").commitNow();
        // Only the permissions still denied are asked for.
        fragment.requestPermissions(denied, REQUEST_CODE);
    }

    public static void getFilesPermission(Activity activity) {
        getCusPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static String[] denied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Keeps the given order; an empty array means nothing is left to ask for.
        return denied.toArray(new String[0]);
    }

    public static class RequestFragment extends Fragment {
        permissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment is removed first so none stays behind; state loss is allowed since the
            // answer can arrive after the activity saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty grantResults counts as refused, so it ends in settingBack.
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                // One refusal is enough: results {granted, denied} leave all false.
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Without a callback the answer is dropped, with the fragment already removed.
            if (callback == null) return;
            if (all) callback.getAll();
            else callback.settingBack();
        }
    }
}
