/*
 * Links a RadioGroup to a list of fragments by position: the i-th child button shows the i-th
 * fragment in the container. Fragments are added on first use and then hidden and shown, so each
 * keeps its state across switches. mCurrentIndex and mAdded carry the state between switches.
 */
package com.mz.charge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部 RadioGroup 与 Fragment 的切换：第 i 个按钮对应第 i 个 Fragment，用 add/hide 切换
 */
public class FragmentAdapter implements RadioGroup.OnCheckedChangeListener {

    private FragmentActivity mActivity;
    private List<Fragment> mFragments;
    private int mContainerId;
    private RadioGroup mRadioGroup;
    //当前显示的 Fragment 下标
    private int mCurrentIndex = -1;
    //已经 add 过的 Fragment（commit 是异步的，不能只看 isAdded）
    private boolean[] mAdded;

    public FragmentAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup, int startIndex) {
        mActivity = activity;
        mFragments = fragments;
        mContainerId = containerId;
        mRadioGroup = radioGroup;
        mAdded = new boolean[fragments.size()];
        // An out-of-range start falls back to the first tab; startIndex 5 with 3 fragments becomes
        // 0.
        if (startIndex < 0 || startIndex >= fragments.size()) {
            startIndex = 0;
        }
        // The listener is set before the check so a change of selection already shows the tab; the
        // direct showTab covers a button that was already checked, and a second call for the same
        // index returns at once.
        mRadioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) mRadioGroup.getChildAt(startIndex)).setChecked(true);
        //按钮原本已选中时不会回调，这里保证显示
        showTab(startIndex);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Matches the checked id to its child position; buttons beyond the number of fragments are
        // ignored.
        for (int i = 0; i < group.getChildCount() && i < mFragments.size(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                showTab(i);
                return;
            }
        }
    }

    private void showTab(int index) {
        // Reselecting the visible tab does nothing, avoiding an empty transaction.
        if (index == mCurrentIndex) {
            return;
        }
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        // On the first call nothing is visible yet, so there is nothing to hide.
        if (mCurrentIndex >= 0) {
            ft.hide(mFragments.get(mCurrentIndex));
        }
        Fragment fragment = mFragments.get(index);
        if (mAdded[index]) {
            ft.show(fragment);
        } else {
            ft.add(mContainerId, fragment);
            // Marked right away because commit is asynchronous and isAdded would still be false if
            // the tab were switched again before it runs.
            mAdded[index] = true;
        }
        ft.commit();
        mCurrentIndex = index;
    }
}
