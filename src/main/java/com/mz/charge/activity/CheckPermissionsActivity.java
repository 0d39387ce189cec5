/*
 * Checks the location, phone state, storage and camera runtime permissions on creation and asks
 * only for those not yet granted. It keeps the shared flag ContactString.isOpenLocationPermiision
 * in step with the fine location grant. The flag is set once from the check and again when the
 * dialog result arrives.
 */
package com.mz.charge.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.mz.charge.utils.ContactString;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查并申请运行时权限（定位、电话状态、存储、相机）
 */
public class CheckPermissionsActivity extends FragmentActivity {

    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * Protected so a subclass can read or replace the list; every entry is checked in order and
     * only denied ones are requested.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermissions();
    }

    private void checkPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : needPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Set before any dialog, so the flag holds the current state even when everything is
        // already granted and no result callback follows.
        ContactString.isOpenLocationPermiision = !denied.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        // An empty list means all are granted, so no dialog is shown and
        // onRequestPermissionsResult is not called.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // Both arrays are bounded because the system can deliver empty arrays when the request is
        // interrupted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // Only the fine location result changes the flag; results for the other permissions
            // are ignored.
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                ContactString.isOpenLocationPermiision = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
    }
}
