/*
 * Reads and writes the locally stored UserBean through the shared MyApplication.dbutils handle,
 * reached through one lazily created instance. getUser returns the first stored row, or null if
 * the lookup throws a DbException. ESC_Login deletes every stored UserBean row. The update methods
 * write a single named column each. Database failures are logged and swallowed, not passed to
 * callers.
 */
package com.mz.charge.model;

import android.util.Log;

import com.lidroid.xutils.exception.DbException;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.UserBean;

/**
 * 用户本地数据库
 */
public class UserModel {

    private static UserModel model;

    private UserModel(){}

    public static UserModel getInstane(){
        if (model==null){
            model=new UserModel();
        }
        return model;
    }
    public void saveUser(UserBean bean) {
        try {
            MyApplication.dbutils.save(bean);
        }   catch (Exception e) {
            Log.d("ChargeLog", "save faile");
        }
    }
    public UserBean getUser() {
        UserBean bean=null;
        try {
            bean = MyApplication.dbutils.findFirst(UserBean.class);
        }catch (DbException e){
            Log.d("ChargeLog", "find faile");
        }
        return bean;
    }
    public void ESC_Login(){
        try {
            MyApplication.dbutils.deleteAll(UserBean.class);
        }catch (DbException e){
            Log.d("ChargeLog","delete faile");
        }
    }

    /**
     * 更新用户的“分享码”
     * @param user
     */
    public void updateCode(UserBean user ){
        try {
            // Only the code column is written, so other fields changed on user in memory stay as
            // they were in the database.
            MyApplication.dbutils.update(user,"code");
        }catch (DbException e){
            //更新失败
            Log.i("ChargeLog","UPDATE_FAILE");
        }
    }
    //更新昵称
    public void updateUserName(UserBean user ){
        try {
            MyApplication.dbutils.update(user,"name");
        }catch (DbException e){
            //更新失败
            Log.i("ChargeLog","UPDATE_FAILE");
        }
    }

}
