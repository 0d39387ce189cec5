/*
 * Hosts two swipeable pages, messages and activities, under a pair of tab headers that are kept in
 * step with the pager. Tapping a header moves the ViewPager, and swiping fires onPageSelected;
 * both apply the same highlight, the theme text colour plus a visible underline on the chosen tab
 * and black text with an invisible underline on the other. The inner adapter creates its two
 * fragments once, and their order fixes which index each header selects.
 */
package com.mz.charge.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.fragment.ActivityFragment;
import com.mz.charge.fragment.BaseFragment;
import com.mz.charge.fragment.MessageFragment;
import com.mz.charge.utils.StatusBarUtil;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tvback;
    private TextView tvmsg;
    private View vwmsg;
    private RelativeLayout rlmsg;
    private TextView tvactivity;
    private View vwactivity;
    private RelativeLayout rlactivity;
    private ViewPager mViewPager;
    /**
     * Created once in initView; its fragment order (0 messages, 1 activities) must match the
     * indices used in onClick and onPageSelected.
     */
    private MessageAdapter fragmentAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.appTheme));
        initView();

    }

    private void initView() {
        tvback = findViewById(R.id.tv_back);
        tvmsg = findViewById(R.id.tv_msg);
        vwmsg = findViewById(R.id.vw_msg);
        rlmsg = findViewById(R.id.rl_msg);
        tvactivity = findViewById(R.id.tv_activity);
        vwactivity = findViewById(R.id.vw_activity);
        rlactivity = findViewById(R.id.rl_activity);

        mViewPager = findViewById(R.id.vp_msg);
        fragmentAdapter=new MessageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);

        // Keeps the headers in sync when the user swipes instead of tapping a header.
        mViewPager.addOnPageChangeListener(this);

        tvback.setOnClickListener(this);
        rlmsg.setOnClickListener(this);
        rlactivity.setOnClickListener(this);
        // Runs the rl_msg branch of onClick so the first page is selected and its header
        // highlighted when the screen opens.
        rlmsg.performClick();
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_back:
                    finish();
                    overridePendingTransition(0,R.anim.translet_out);
                    break;
                case R.id.rl_msg:
                    // setCurrentItem with smooth scrolling also triggers onPageSelected when the
                    // page changes, which reapplies the same styling, so the two paths must stay
                    // identical.
                    mViewPager.setCurrentItem(0,true);
                    tvmsg.setTextColor(getResources().getColor(R.color.appTheme));
                    vwmsg.setVisibility(View.VISIBLE);
                    tvactivity.setTextColor(getResources().getColor(R.color.text_black));
                    vwactivity.setVisibility(View.INVISIBLE);
                    break;
                // Mirrors the rl_msg branch for page 1, swapping which header gets the theme
                // colour and visible underline.
                case R.id.rl_activity:
                    mViewPager.setCurrentItem(1,true);
                    tvactivity.setTextColor(getResources().getColor(R.color.appTheme));
                    vwactivity.setVisibility(View.VISIBLE);
                    tvmsg.setTextColor(getResources().getColor(R.color.text_black));
                    vwmsg.setVisibility(View.INVISIBLE);
                    break;
            }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 exist because the adapter holds exactly two fragments.
        switch (position) {
            case 0:
                tvmsg.setTextColor(getResources().getColor(R.color.appTheme));
                vwmsg.setVisibility(View.VISIBLE);
                tvactivity.setTextColor(getResources().getColor(R.color.text_black));
                vwactivity.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvactivity.setTextColor(getResources().getColor(R.color.appTheme));
                vwactivity.setVisibility(View.VISIBLE);
                tvmsg.setTextColor(getResources().getColor(R.color.text_black));
                vwmsg.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Fragment pager adapter over a fixed list built in its constructor, so getCount is always 2
     * and getItem returns the same instances on every call.
     */
    class MessageAdapter extends FragmentPagerAdapter {
        private ArrayList<BaseFragment> mFragments;

        public MessageAdapter(FragmentManager fm) {
            super(fm);
            initFragments();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * Adding a page here requires matching header views and new cases in onClick and
         * onPageSelected.
         */
        private void initFragments() {
            mFragments = new ArrayList<>();
            mFragments.add(new MessageFragment());
            mFragments.add(new ActivityFragment());
        }
    }
}
