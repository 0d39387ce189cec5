/*
 * Shows the account tab and switches it between a logged-out and a logged-in layout. onCreateView
 * creates the HTTP helper and progress dialog and raises the static refresh flag.
 * onActivityCreated looks up the views, fills name and phone from the cached MyApplication.user
 * and wires all thirteen click targets. onResume, while the flag is set, calls getUserInfo, which
 * either shows the login entry or requests the user record. A 200 response replaces the stored
 * user in UserModel and MyApplication and redraws the profile through setData; seven of the click
 * targets open their screen only when a user is cached, otherwise the login screen.
 */
package com.mz.charge.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.activity.AdviseActivity;
import com.mz.charge.activity.CarInfoActivity;
import com.mz.charge.activity.ChargeRecordActivity;
import com.mz.charge.activity.CollectionActivity;
import com.mz.charge.activity.ConstructionActivity;
import com.mz.charge.activity.LoginActivity;
import com.mz.charge.activity.ManagementCardActivity;
import com.mz.charge.activity.MessageActivity;
import com.mz.charge.activity.MyAccountActivity;
import com.mz.charge.activity.SetActivity;
import com.mz.charge.activity.UserInfoActivity;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.UserBean;
import com.mz.charge.bean.UserData;
import com.mz.charge.model.UserModel;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.wxapi.BalanceRechargeActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**是否更新用户信息，默认为true*/
    public static boolean isRefreshUserInfo = true;
    private TextView mMeTv,mUserNameTv,mPoneTv,mEditTv;
    private ImageView mMsgIv;
    private CircleImageView mHeadIv;
    private LinearLayout mLoginLl,mCollectionLl,mRecordLl,mConstructionLl,mNumberLl,
            mRechargeLl,mFeedbackLl,mSetupLl,mUserInfoLl,ll_card,ll_car,ll_phone;
    /**
     * Header container whose background drawable getUserInfo swaps between the logged-out and
     * logged-in images.
     */
    private RelativeLayout mHomeBgRl;

    private HttpTool httpTool;
    /**
     * Progress dialog shown while getUserDatas waits for the server and hidden in either callback.
     */
    private MyProssbar prossbar;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        httpTool=HttpTool.getInstance();
        prossbar=new MyProssbar(getContext());
        // Raising the flag here makes each newly created view fetch the user once on its first
        // onResume; being public and static, it is shared by all instances and can be set from
        // other classes to force another fetch.
        isRefreshUserInfo = true;
        return  inflater.inflate(R.layout.fragment_mine,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each lookup goes through the activity, which already holds the inflated fragment layout
        // at this point.
        mHomeBgRl = getActivity().findViewById(R.id.rl_home_bg);
        mMeTv = getActivity().findViewById(R.id.tv_me);
        mMsgIv = getActivity().findViewById(R.id.iv_msg);
        mHeadIv = getActivity().findViewById(R.id.iv_head);
        mLoginLl = getActivity().findViewById(R.id.ll_login);
        ll_card = getActivity().findViewById(R.id.ll_card);
        ll_car = getActivity().findViewById(R.id.ll_car);
        mCollectionLl = getActivity().findViewById(R.id.ll_collection);
        mRecordLl = getActivity().findViewById(R.id.ll_record);
        mConstructionLl = getActivity().findViewById(R.id.ll_construction);
        mNumberLl = getActivity().findViewById(R.id.ll_my_number);
        mRechargeLl = getActivity().findViewById(R.id.ll_recharge);
        mFeedbackLl = getActivity().findViewById(R.id.ll_feedback);
        mSetupLl = getActivity().findViewById(R.id.ll_setup);
        ll_phone=getActivity().findViewById(R.id.ll_phone);
        //下面为登陆之后需要显示的控件
        mUserInfoLl = getActivity().findViewById(R.id.ll_user_info); //用户信息显示容器
        mUserNameTv = getActivity().findViewById(R.id.tv_userName);  //显示用户名
        mPoneTv = getActivity().findViewById(R.id.tv_phone);      //显示手机号
        mEditTv = getActivity().findViewById(R.id.tv_edit_mine);  //编辑个人信息

        //设置数据
        if (MyApplication.user != null) {
            UserBean userBean=MyApplication.user;
            String mUserName = userBean.getName();
            // TextUtils.isEmpty treats null and "" alike, so both show the placeholder text
            // instead of a blank name.
            if (TextUtils.isEmpty(mUserName)) {
                mUserNameTv.setText("没有设置昵称");
            } else {
                mUserNameTv.setText(mUserName);
            }
            // The phone label shows the account's userName field.
            mPoneTv.setText(userBean.getUserName());
        }

        mEditTv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mLoginLl.setOnClickListener(this);
        mCollectionLl.setOnClickListener(this);
        mRecordLl.setOnClickListener(this);
        mConstructionLl.setOnClickListener(this);
        mNumberLl.setOnClickListener(this);
        mRechargeLl.setOnClickListener(this);
        mFeedbackLl.setOnClickListener(this);
        mSetupLl.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_card.setOnClickListener(this);
        ll_car.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while the flag is set and then clears it, so coming back to this tab does not
        // request the user again until something sets the flag to true.
        if (isRefreshUserInfo) {
            //如果需要刷新用户信息
            getUserInfo();
            //设置好后将默认的值改为false
            isRefreshUserInfo = false;
        }
    }

    /**获取用户信息*/
    private void getUserInfo() {
        // A missing user or one with a null or empty id counts as logged out: default background
        // and avatar, login entry visible, profile info and edit link hidden.
        if(MyApplication.user == null || TextUtils.isEmpty(MyApplication.user.getId())) {
            mHomeBgRl.setBackground(ContextCompat.getDrawable(MyApplication.mContext, R.drawable.home_bg));
            mUserInfoLl.setVisibility(View.GONE);       //没有登陆时隐藏
            mEditTv.setVisibility(View.GONE);
            mLoginLl.setVisibility(View.VISIBLE);
            mHeadIv.setImageResource(R.drawable.home_defaultavatar);
        } else {
            //加载网络 获取用户信息
            getUserDatas();

            // The logged-in background and containers are set right after the request is issued;
            // the text inside comes from onActivityCreated's cached values until setData runs on a
            // successful response.
            mHomeBgRl.setBackground(ContextCompat.getDrawable(MyApplication.mContext, R.drawable.home_background));
             //加载对应的资源
            mUserInfoLl.setVisibility(View.VISIBLE);
            mEditTv.setVisibility(View.VISIBLE);
            mLoginLl.setVisibility(View.GONE);
        }

    }

    private void getUserDatas() {
        prossbar.show(getContext());
        Map<String,String> params=new HashMap<>();
        // The id is read from UserModel's stored user, while getUserInfo checked
        // MyApplication.user; a successful response below sets both to the same object.
        params.put("userId", UserModel.getInstane().getUser().getId());
        // Sends userId as the only parameter; the response body is parsed as JSON into UserData,
        // which carries a code, a message and the user data.
        httpTool.getHttp("http://www.charge.example/rest/selectUserByUserIdToApp", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // The response can arrive after the fragment has been detached, when getContext
                // would be null, so it returns before touching the dialog, views or toasts.
                if (!isAdded()) {
                    return;
                }
                prossbar.hiden();
                UserData userData=new Gson().fromJson(response.result,UserData.class);
                // Only code 200 is treated as success; any other code shows the server's msg text
                // as a short toast.
                if(userData.getCode()==200)
                {
                    // ESC_Login is called on the model before saveUser stores the returned user,
                    // then the same object goes into MyApplication.user; setData reads that field,
                    // so the assignment must come before it.
                    UserModel.getInstane().ESC_Login();
                    UserModel.getInstane().saveUser(userData.getData());
                    MyApplication.user=userData.getData();
                    setData();
                }
                else {
                    Toast.makeText(getContext(), userData.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Same detach guard as in onSuccess; on a network failure the profile keeps
                // whatever it currently shows.
                if (!isAdded()) {
                    return;
                }
                prossbar.hiden();
                Toast.makeText(getContext(),"网络异常,请检查您的网络状态。",Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * Redraws name, phone and avatar from MyApplication.user. Its one caller runs it right after a
     * successful fetch has assigned that field.
     */
    private void setData() {
        UserBean userBean=MyApplication.user;
        String mUserName = userBean.getName();
        if (TextUtils.isEmpty(mUserName)) {
            mUserNameTv.setText("没有设置昵称");
        } else {
            mUserNameTv.setText(mUserName);
        }
        mPoneTv.setText(userBean.getUserName());
        Log.v("yyy","http://www.charge.example/"+userBean.getHeadImg());
        if(TextUtils.isEmpty(userBean.getHeadImg())){
            mHeadIv.setImageResource(R.drawable.home_defaultavatar);
        }
        else {
            // Glide.with(this) binds the image request to this fragment's lifecycle, so the load
            // is dropped when the fragment is destroyed.
            Glide.with(this).load("http://www.charge.example/"+userBean.getHeadImg()).into(mHeadIv);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the message, login, edit, construction, phone and
        // setup entries open their screen without checking for a cached user.
        switch (v.getId())
        {
            //跳转到消息页面
            case R.id.iv_msg:
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            //跳转到登陆页面
            case R.id.ll_login:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            //跳转到个人信息页面
            case R.id.tv_edit_mine:
                startActivity(new Intent(getContext(), UserInfoActivity.class));
                break;
            //跳转到收藏充电站
            case R.id.ll_collection:
                // Guard repeated in the entries below: with no cached MyApplication.user the tap
                // opens LoginActivity instead of the requested screen.
                if (MyApplication.user == null) {
                    //跳转登陆
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    //跳转我的收藏
                    startActivity(new Intent(getContext(), CollectionActivity.class));
                }
                break;
            case R.id.ll_card:
                if (MyApplication.user == null) {
                    //跳转登陆
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    //跳转卡片管理
                    startActivity(new Intent(getContext(), ManagementCardActivity.class));

                }
                break;
            case R.id.ll_car:
                if (MyApplication.user == null) {
                    //跳转登陆
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    //跳转我的爱车
                    startActivity(new Intent(getContext(), CarInfoActivity.class));
                }
                break;
            //跳转到充电记录
            case R.id.ll_record:
                if (MyApplication.user == null) {
                    //跳转登陆
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    //跳转充电记录
                    startActivity(new Intent(getContext(), ChargeRecordActivity.class));
                }
                break;
            //跳转到我的账户
            case R.id.ll_my_number:
                if (MyApplication.user == null) {
                    //跳转登陆
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    //跳转我的账户
                    startActivity(new Intent(getContext(), MyAccountActivity.class));
                }
                break;
            case R.id.ll_recharge:
                if (MyApplication.user == null) {
                    //跳转登陆
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    //跳转余额充值
                    startActivity(new Intent(getContext(), BalanceRechargeActivity.class));
                }
                break;
            //跳转到施工页面
            case R.id.ll_construction:
                startActivity(new Intent(getContext(), ConstructionActivity.class));
                break;
            //意见反馈
            case R.id.ll_feedback:
                if (MyApplication.user == null) {
                    //跳转登陆
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    //跳转意见反馈
                    startActivity(new Intent(getContext(), AdviseActivity.class));
                }
                break;
            // 客服电话
            case R.id.ll_phone:
                // ACTION_DIAL opens the dialer with the service number filled in but does not
                // place the call, so no call permission is needed.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+"4000000000"));
                startActivity(intent);




                break;
            //设置
            case R.id.ll_setup:
                startActivity(new Intent(getContext(), SetActivity.class));
                break;
        }
    }

}
