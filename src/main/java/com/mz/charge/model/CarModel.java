/*
 * Wraps the shared MyApplication.dbutils handle for CarsBean rows behind one lazily created
 * instance. Database failures are logged under the ChargeLog tag and swallowed, so getCar returns
 * null when its lookup throws a DbException.
 */
package com.mz.charge.model;

import android.util.Log;

import com.lidroid.xutils.exception.DbException;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.CarsBean;

/**
 *车辆信息的数据库工具
 */
public class CarModel {

    private static CarModel model;

    private CarModel(){}

    public static CarModel getInstane(){
        if (model==null){
            model=new CarModel();
        }
        return model;
    }
    /**
     * Catches every Exception, not only DbException, so a failed save leaves no trace beyond the
     * log line.
     */
    public void saveCar(CarsBean bean) {
        try {
            MyApplication.dbutils.save(bean);
        }   catch (Exception e) {
            Log.d("ChargeLog", "save faile");
        }
    }
    public CarsBean getCar() {
        CarsBean bean=null;
        try {
            bean = MyApplication.dbutils.findFirst(CarsBean.class);
        }catch (DbException e){
            Log.d("ChargeLog", "find faile");
        }
        return bean;
    }
    public void deletCar(){
        try {
            MyApplication.dbutils.deleteAll(CarsBean.class);
        }catch (DbException e){
            Log.d("ChargeLog","delete faile");
        }
    }
}
