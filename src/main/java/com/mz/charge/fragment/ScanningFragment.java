/*
 * Shows a single start button that opens ScanningActivity. It keeps no state and passes no extras.
 */
package com.mz.charge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mz.charge.R;
import com.mz.charge.activity.ScanningActivity;

/**
 * 扫码页：打开扫描界面（相机权限由 CheckPermissionsActivity 在启动时申请）
 */
public class ScanningFragment extends BaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_scanning, container, false);
        mView.findViewById(R.id.scan_btn_start).setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, so further buttons can share this listener.
        switch (v.getId()) {
            case R.id.scan_btn_start:
                // Uses startActivity, not startActivityForResult, so no scan result comes back to
                // this fragment.
                startActivity(new Intent(getContext(), ScanningActivity.class));
                break;
        }
    }
}
