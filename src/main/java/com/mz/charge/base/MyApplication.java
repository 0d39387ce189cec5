/*
 * Keeps app-wide static state. On process start it stores the application context, creates the
 * xUtils database helper, and loads the saved user and car into static fields that the rest of the
 * app reads.
 */
package com.mz.charge.base;

import android.app.Application;
import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.mz.charge.bean.CarsBean;
import com.mz.charge.bean.UserBean;
import com.mz.charge.model.CarModel;
import com.mz.charge.model.UserModel;

/**
 * 全局 Application：数据库、当前登录用户和车辆
 */
public class MyApplication extends Application {

    //当前登录的用户，未登录为 null
    public static UserBean user;
    //当前用户的车辆，没有为 null
    public static CarsBean car;
    /**
     * mContext and dbutils are assigned only in onCreate, so they stay null until the application
     * object has been created.
     */
    public static Context mContext;
    public static DbUtils dbutils;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        dbutils = DbUtils.create(this);
        //读取本地保存的用户和车辆
        user = UserModel.getInstane().getUser();
        car = CarModel.getInstane().getCar();
    }
}
