/*
 * Base for the app's fragments. showMessgeShort uses getActivity() as the Toast context, so call
 * it only while the fragment is attached.
 */
package com.mz.charge.fragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * 所有 Fragment 的基类
 */
public class BaseFragment extends Fragment {

    public void showMessgeShort(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
