/*
 * Shows the find tab. onCreateView only inflates the layout. onActivityCreated runs once that
 * layout is attached to the host activity: it sizes the carousel to the screen width and registers
 * this fragment as click listener on six entry views. onClick maps the clicked view's id to the
 * activity it opens.
 */
package com.mz.charge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mz.charge.R;
import com.mz.charge.activity.CallForHelpActivity;
import com.mz.charge.activity.SearchCarWebActivity;
import com.mz.charge.activity.SupermarketWebActivity;
import com.mz.charge.carousel.CBLoopViewPager;
import com.mz.charge.utils.ScreenUtils;

public class FindFragment extends BaseFragment implements View.OnClickListener {

    private CBLoopViewPager mFindVp;
    private ListView mHotFindLv;
    private LinearLayout mShoppongmallLl,mDiscussLl,mDelicionFoodLl,mTelephoneLl;
    private RelativeLayout rl_illegal,rl_car;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {



        return  inflater.inflate(R.layout.fragment_find,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity rather than the fragment's own view; this works because
        // the fragment layout is already part of the activity's hierarchy when onActivityCreated
        // runs.
        mFindVp = getActivity().findViewById(R.id.vp_find);

        //适配图片的宽高
        int width = ScreenUtils.getScrennWidth(getContext());
        // Height is five eighths of the width, with the integer division done first: a 1080-pixel
        // width gives 1080/8 = 135, times 5 = 675, so the carousel keeps an 8:5 shape.
        int height = width/8*5;
        ViewGroup.LayoutParams lp = mFindVp.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // Setting the edited params back makes the pager request a new layout with the
        // screen-sized dimensions.
        mFindVp.setLayoutParams(lp);

        mShoppongmallLl = getActivity().findViewById(R.id.ll_shoppingmall);
        mDiscussLl = getActivity().findViewById(R.id.ll_discuss);
        mDelicionFoodLl = getActivity().findViewById(R.id.ll_deliciousfood);
        mTelephoneLl = getActivity().findViewById(R.id.ll_telephone);
        rl_illegal = getActivity().findViewById(R.id.rl_illegal);
        rl_car = getActivity().findViewById(R.id.rl_car);

        rl_illegal.setOnClickListener(this);
        rl_car.setOnClickListener(this);
        mShoppongmallLl.setOnClickListener(this);
        mDiscussLl.setOnClickListener(this);
        mDelicionFoodLl.setOnClickListener(this);
        mTelephoneLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view, so an entry opens a screen only when it has
        // both a listener registered above and a matching case here.
        switch (v.getId()){

            case R.id.ll_shoppingmall:
                startActivity(new Intent(getContext(), SupermarketWebActivity.class));
                break;

            case R.id.rl_illegal:
                startActivity(new Intent(getContext(), SearchCarWebActivity.class));
                break;

            case R.id.ll_telephone:
                startActivity(new Intent(getContext(), CallForHelpActivity.class));
                break;
        }
    }
}
