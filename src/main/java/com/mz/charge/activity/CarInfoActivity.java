/*
 * Shows the signed-in user's car and home and company addresses, and lets the user change them
 * before sending an add or update request to the server. onCreate fetches the user's current car,
 * wires the views, and then loads the top-level car types into a drawer list. Tapping a type opens
 * a second drawer and loads that type's child models. Picking a child writes "type---model" into
 * the car name field, and a TextWatcher then enables the submit button. The address fields are
 * filled from results returned by HomeAddressActivity and CompanyAddressActivity. On submit, the
 * code sends an update if mCarsBean was loaded and an add otherwise; after a success it caches the
 * car in CarModel and MyApplication.car, then finishes.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.adapter.AllAdapter;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.CarInfoBean;
import com.mz.charge.bean.CarsBean;
import com.mz.charge.bean.CarsData;
import com.mz.charge.fragment.MineFragment;
import com.mz.charge.model.CarModel;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.utils.StringUtils;
import com.mz.charge.view.MyDrawerLayout;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.view.dialog.SweetAlertDialog;
import com.mz.charge.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the single click handler for the back label, the drawer openers and closers, the
 * address rows and the submit button, dispatching on view id in onClick.
 */
public class CarInfoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * The home and company address fields are filled from the server or from the address
     * activities' results, and their trimmed text is sent on submit.
     */
    private EditText mHomeEt;
    private EditText mCompanyEt;
    /**
     * Holds two drawers: mSlideView lists the top-level car types and mSlideItem lists the child
     * models of the tapped type.
     */
    private MyDrawerLayout drawerlayout;
    private XListView list_car;
    private TextView tvhelpback;
    private RelativeLayout rlchoosecar;
    private RelativeLayout rlhome;
    private RelativeLayout rlcompany;
    private Button btnsureupdate;
    private TextView tvchoosecar;
    /**
     * Shows "type---model". Its TextWatcher decides whether the submit button is enabled.
     */
    private EditText mCarNameEt;
    private LinearLayout mSlideView;
    private LinearLayout mSlideItem;
    private TextView tv_choosecaritem;
    private ListView list_caritrem;
    /**
     * Top-level car types backing adapter. getCarDatas clears and refills this same list, so the
     * adapter never needs rebinding.
     */
    private ArrayList<CarInfoBean> datas = new ArrayList<>();
    private AllAdapter<CarInfoBean> adapter;
    private HttpTool httpTool;
    private MyProssbar prossbar;
    /**
     * The user's car from the server. It is non-null only after selectCarByUserId returned code
     * 200, and onClick uses that to choose update over add.
     */
    private CarsBean mCarsBean;
    private AllAdapter<CarInfoBean> adapterItem;
    /**
     * Child models of the type last tapped. Every adapterItem built in the item click handler
     * binds to this one list instance.
     */
    private ArrayList<CarInfoBean> dataItems = new ArrayList<>();

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int Home_RCORD = 1;
    private static final int COMPANY_RCORD = 2;

    /**
     * The parent type last tapped in list_car. Its name becomes the prefix of the car name text.
     */
    private CarInfoBean mCarInfoBean;
    /**
     * The child model picked in the second drawer. It stays null until the first pick, and its id
     * and name are what both add and update send.
     */
    private CarInfoBean mCarInfoBeanItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        httpTool = HttpTool.getInstance();
        prossbar = new MyProssbar(this);
        // initMyCarData runs before initView, yet its callback writes to views that initView
        // assigns, so it depends on the response arriving after onCreate returns.
        initMyCarData();
        initView();
        getCarDatas();
    }

    /**
     * 获取我的车辆数据
     */
    private void initMyCarData() {
        // The progress bar covers only this request, and both callbacks hide it.
        prossbar.show(this);
        Map<String, String> params = new HashMap<>();
        // MyApplication.user must be non-null here, since its id is read directly.
        params.put("userId", MyApplication.user.getId());
        Log.v("rrr", MyApplication.user.getId());
        httpTool.getHttp("http://www.charge-service.example/rest/selectCarByUserId", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                prossbar.hiden();
                Log.v("use",response.result);
                CarsData carData = new Gson().fromJson(response.result, CarsData.class);
                // Any code other than 200 is treated as having no car: mCarsBean stays null, so
                // submitting later goes through AddAddressAndCarName.
                if (carData.getCode() == 200) {
                    // 用户存在车辆
                    mCarsBean = carData.getData();
                    // Replaces the locally cached car with the server copy and publishes it as
                    // MyApplication.car.
                    CarModel.getInstane().deletCar();
                    CarModel.getInstane().saveCar(mCarsBean);
                    MyApplication.car = mCarsBean;
                    // This "type---model" text is the baseline the TextWatcher compares against.
                    // Setting it fires the watcher, which keeps the button disabled because no
                    // child has been picked yet.
                    mCarNameEt.setText(mCarsBean.getCarTypeName() + "---" + mCarsBean.getCarName());
                    mHomeEt.setText(mCarsBean.getHomeAddress());
                    mCompanyEt.setText(mCarsBean.getCompanyAddress());
                    btnsureupdate.setText("确认修改");
                } else {
                    // 用户未完善车辆信息
                    mCarNameEt.setText("未完善车辆");
                    mHomeEt.setText("未完善地址");
                    mCompanyEt.setText("未完善地址");
                    btnsureupdate.setText("确认添加");
                }
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                // On failure the fields keep their layout defaults and mCarsBean stays null.
                prossbar.hiden();
                Toast.makeText(CarInfoActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initView() {
        mHomeEt = findViewById(R.id.et_home);
        mCompanyEt = findViewById(R.id.et_company);
        mCarNameEt = findViewById(R.id.et_car_info);
        tvhelpback = findViewById(R.id.tv_help_back);
        rlchoosecar = findViewById(R.id.rl_choose_car);
        rlhome = findViewById(R.id.rl_home);
        rlcompany = findViewById(R.id.rl_company);
        btnsureupdate = findViewById(R.id.btn_sure_update);
        tvchoosecar = findViewById(R.id.tv_choose_car_back);
        drawerlayout = findViewById(R.id.drawerlayout);
        mSlideView = findViewById(R.id.ll_slide);
        // setOnClickListener makes a view clickable, so the setClickable(false) further down has
        // to stay after this call or the button would start enabled.
        btnsureupdate.setOnClickListener(this);
        mSlideItem = findViewById(R.id.ll_slide_item);
        tv_choosecaritem = findViewById(R.id.tv_choose_car_item);
        list_caritrem = findViewById(R.id.list_car_item);
        tv_choosecaritem.setOnClickListener(this);
        rlhome.setOnClickListener(this);
        rlcompany.setOnClickListener(this);
        list_car = findViewById(R.id.list_car);
        // Pull-to-refresh and load-more are both switched off, which is why onRefresh and
        // onLoadMore are empty.
        list_car.setPullLoadMoreEnable(false);
        list_car.setPullRefreshEnadle(false);
        list_car.setXListViewListener(this);
        tvhelpback.setOnClickListener(this);
        rlchoosecar.setOnClickListener(this);
        tvchoosecar.setOnClickListener(this);
        mCarNameEt.addTextChangedListener(new TextChangeListener());
        // The button starts disabled and grey. The TextWatcher enables it once a sub-item is
        // picked and the car name differs from the loaded value or the placeholder.
        btnsureupdate.setClickable(false);
        drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the child drawer also closes the type drawer, so picking a model or
                // tapping its close label returns straight to the form.
                if (drawerView == mSlideItem) {
                    drawerlayout.closeDrawer(mSlideView);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The grey background pairs with the non-clickable state. The watcher swaps
        // charge_shape_gray and charge_shape together with clickability.
        btnsureupdate.setBackground(ContextCompat.getDrawable(this, R.drawable.charge_shape_gray));

        adapter = new AllAdapter<CarInfoBean>(this, datas, R.layout.car_info_item) {
            @Override
            public void convert(ViewHold hold, int posion) {
                ImageView headView = hold.getView(R.id.iv_logo);
                CarInfoBean carInfoBean = datas.get(posion);
                // With no logo the default qc image is shown. Otherwise the logo file name is
                // appended to the carType image path, and qc serves as placeholder and error
                // image.
                if (TextUtils.isEmpty(carInfoBean.getLogo())) {
                    headView.setImageResource(R.drawable.qc);
                } else {
                    Glide.with(CarInfoActivity.this)
                            .load("http://www.charge-service.example/img/carType/" + carInfoBean.getLogo())
                            .placeholder(R.drawable.qc)
                            .error(R.drawable.qc)
                            .into(headView);
                }
                hold.setText(R.id.tv_car_name, carInfoBean.getName());
            }
        };
        list_car.setAdapter(adapter);
        // 设置listview的item事件
        list_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开车型子项抽屉
                drawerlayout.openDrawer(mSlideItem);
                // Positions in list_car run one ahead of datas. For example, tapping the first
                // type gives position 1, which reads datas[0].
                mCarInfoBean = datas.get(position - 1);
                // This request starts before adapterItem is assigned below, and its success
                // handler calls adapterItem.notifyDataSetChanged. It therefore relies on the
                // response arriving after this handler finishes.
                initCarItem(mCarInfoBean.getId());

                // A new adapter is built on every tap but shares dataItems. Until initCarItem's
                // response refills it, the list still shows the previous type's models.
                adapterItem = new AllAdapter<CarInfoBean>(CarInfoActivity.this, dataItems, R.layout.car_info_x_item) {
                    @Override
                    public void convert(ViewHold hold, int posion) {
                        hold.setText(R.id.tv_car_name_item, dataItems.get(posion).getName());
                    }
                };
                list_caritrem.setAdapter(adapterItem);
                adapterItem.notifyDataSetChanged();
                // 设置listview的item事件
                list_caritrem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The child list is a plain ListView, so position indexes dataItems
                        // directly with no offset.
                        mCarInfoBeanItem = dataItems.get(position);
                        // For example, type "A" with model "B" gives "A---B". This fires the
                        // watcher, which can now see mCarInfoBeanItem set.
                        mCarNameEt.setText(mCarInfoBean.getName()+"---"+mCarInfoBeanItem.getName());
                        // 收回抽屉
                        drawerlayout.closeDrawer(mSlideItem);
                    }
                });
            }
        });
    }

    /**
     * parentId limits the query to the children of the tapped type. The parsed list replaces
     * dataItems entirely.
     */
    private void initCarItem(final String carInfoBeanId) {
        Map<String, String> params = new HashMap<>();
        params.put("parentId", carInfoBeanId);
        httpTool.getHttp("http://www.charge-service.example/rest/carType/selectCarTypeByParentIdApp", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.v("item", response.result);
                java.lang.reflect.Type type = new TypeToken<List<CarInfoBean>>() {
                }.getType();
                // The response body must be a bare JSON array of CarInfoBean for this parse to
                // succeed.
                List<CarInfoBean> data = new Gson().fromJson(response.result, type);
                dataItems.clear();
                dataItems.addAll(data);
                adapterItem.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                Toast.makeText(CarInfoActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getCarDatas() {
        // Calls the same endpoint as initCarItem but without a parentId. The returned list
        // replaces datas for the first drawer.
        httpTool.getHttp("http://www.charge-service.example/rest/carType/selectCarTypeByParentIdApp", new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.v("car", response.result);
                java.lang.reflect.Type type = new TypeToken<List<CarInfoBean>>() {
                }.getType();
                List<CarInfoBean> data = new Gson().fromJson(response.result, type);
                datas.clear();
                datas.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                Toast.makeText(CarInfoActivity.this, "网络异常,请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_help_back:
                finish();
                // Runs after finish so that leaving uses the translet_out exit animation and no
                // enter animation.
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.rl_choose_car:
                drawerlayout.openDrawer(mSlideView);
                break;
            case R.id.rl_home:
                Intent intentHome = new Intent(this, HomeAddressActivity.class);
                startActivityForResult(intentHome, Home_RCORD);
                break;
            case R.id.rl_company:
                Intent intentCompany = new Intent(this, CompanyAddressActivity.class);
                startActivityForResult(intentCompany, COMPANY_RCORD);
                break;
            case R.id.btn_sure_update:
                String mHomeAddress = mHomeEt.getText().toString().trim();
                String mCompanyAddress = mCompanyEt.getText().toString().trim();
                // The route depends only on whether initMyCarData found an existing car, not on
                // what the fields contain.
                if (mCarsBean == null) {
                    // 添加车辆信息
                    AddAddressAndCarName(mHomeAddress, mCompanyAddress);
                } else {
                    // 修改车辆信息
                    updateAddressAndCarName(mHomeAddress, mCompanyAddress);
                }

                break;
            case R.id.tv_choose_car_back:
                drawerlayout.closeDrawer(mSlideView);
                break;
            case R.id.tv_choose_car_item:
                drawerlayout.closeDrawer(mSlideItem);
                break;
        }
    }

    private void AddAddressAndCarName(String mHomeAddress, String mCompanyAddress) {
        // The dialog is cancelable, but the delayed callbacks below still update it and can still
        // finish the activity.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("添加中...");
        dialog.setCancelable(true);
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.user.getId());
        // chargeType is sent as an empty string on both the add and update paths.
        params.put("chargeType", "");
        // The button is enabled only once a sub-item has been picked, so mCarInfoBeanItem is set.
        params.put("carTypeId", mCarInfoBeanItem.getId());
        params.put("carName", mCarInfoBeanItem.getName());
        params.put("companyAddress", mCompanyAddress);
        params.put("homeAddress", mHomeAddress);
        httpTool.postHttp("http://www.charge-service.example/rest/addCar", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.v("520", response.result);
                final CarsData carsData = new Gson().fromJson(response.result, CarsData.class);
                // The outcome appears 800 ms after the response. On success, another 1500 ms
                // passes before the dialog closes and the activity finishes, about 2.3 s in total.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (carsData.getCode() == 200) {
                            // 保存车辆
                            saveCar(carsData);
                            dialog.setTitleText("添加成功!")
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.cancel();
                                    // Sets the static refresh flag on MineFragment before this
                                    // screen closes.
                                    MineFragment.isRefreshUserInfo = true;
                                    finish();
                                }
                            }, 1500);
                        } else {
                            dialog.setTitleText("添加失败!")
                                    .setContentText(carsData.getMsg())
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                }, 800);
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure only changes the dialog to an error state. The
                        // activity stays open, so the user can submit again.
                        dialog.setTitleText("网络错误...").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }, 800);
            }
        });
    }

    /**
     * Unlike the update path, this saves without calling deletCar first. It then reads the car
     * back from CarModel and replaces MyApplication.car only when that read is non-null.
     */
    private void saveCar(CarsData carsData) {
        // 保存一份车辆数据到本地
        CarModel mCarModel = CarModel.getInstane();
        mCarModel.saveCar(carsData.getData());
        if (mCarModel.getCar() != null) {
            MyApplication.car = mCarModel.getCar();
        }
    }

    private void updateAddressAndCarName(String mHomeAddress, String mCompanyAddress) {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("修改中...");
        dialog.setCancelable(true);
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.user.getId());
        params.put("chargeType", "");
        params.put("carTypeId", mCarInfoBeanItem.getId());
        // The id names the existing record. mCarsBean is non-null here because onClick routes to
        // update only in that case.
        params.put("id", mCarsBean.getId());
        params.put("carName", mCarInfoBeanItem.getName());
        params.put("companyAddress", mCompanyAddress);
        params.put("homeAddress", mHomeAddress);
        httpTool.postHttp("http://www.charge-service.example/rest/updateCar", params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.v("xxx", response.result);
                final CarsData carsData = new Gson().fromJson(response.result, CarsData.class);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (carsData.getCode() == 200) {
                            // 保存到本地车辆数据
                            CarModel.getInstane().deletCar();
                            CarModel.getInstane().saveCar(carsData.getData());
                            MyApplication.car = carsData.getData();
                            dialog.setTitleText("修改成功!")
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.cancel();
                                    MineFragment.isRefreshUserInfo = true;
                                    finish();
                                }
                            }, 1500);
                        } else {
                            // On a non-200 code the dialog shows the server's msg and the activity
                            // stays open.
                            dialog.setTitleText("修改失败!")
                                    .setContentText(carsData.getMsg())
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                }, 800);
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setTitleText("网络错误...").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }, 800);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only HomeAddressActivity's HOME_RESULT_CODE (44) is accepted from it. Any other code
        // leaves the field unchanged.
        if (requestCode == Home_RCORD && resultCode == HomeAddressActivity.HOME_RESULT_CODE) {
            // When the codes match, data is read without a null check, so the address activity
            // must return an Intent carrying this extra.
            String homeAddress = data.getStringExtra("home_address");
            mHomeEt.setText(homeAddress);
        }
        // Only CompanyAddressActivity's COMPANY_RESULT_CODE (33) is accepted from it.
        if (requestCode == COMPANY_RCORD && resultCode == CompanyAddressActivity.COMPANY_RESULT_CODE) {
            String companyAddress = data.getStringExtra("company_address");
            mCompanyEt.setText(companyAddress);
        }

    }

    /**
     * Enables the submit button only when a sub-item has been picked and the car name field holds
     * something other than the current value. That value is the loaded "type---name" when a car
     * exists, or the "未完善车辆" placeholder when it does not. This also runs on the programmatic
     * setText calls in initMyCarData and the sub-item handler.
     */
    class TextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // When StringUtils.isEidtextnull(mCarNameEt) is false, or no sub-item has been picked
            // (add and update read mCarInfoBeanItem), the button is disabled whatever the text is.
            if (StringUtils.isEidtextnull(mCarNameEt) && mCarInfoBeanItem != null) {
                String carName = mCarNameEt.getText().toString().trim();
                if (mCarsBean != null) {
                    // For example, with a loaded "SUV---X", picking "SUV" and "X" again leaves the
                    // button disabled, while "SUV---Y" enables it.
                    if (carName.equals((mCarsBean.getCarTypeName() + "---" + mCarsBean.getCarName()))) {
                        btnsureupdate.setClickable(false);
                        btnsureupdate.setBackground(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.charge_shape_gray));
                    } else {
                        btnsureupdate.setClickable(true);
                        btnsureupdate.setBackground(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.charge_shape));
                    }
                } else {
                    // With no car, any text other than the placeholder enables the button, for
                    // example "A---B" after a pick.
                    if (carName.equals("未完善车辆")) {
                        btnsureupdate.setClickable(false);
                        btnsureupdate.setBackground(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.charge_shape_gray));
                    } else {
                        btnsureupdate.setClickable(true);
                        btnsureupdate.setBackground(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.charge_shape));
                    }
                }
            } else {
                // The disabled state is set together with the grey background, matching initView's
                // starting state.
                btnsureupdate.setClickable(false);
                btnsureupdate.setBackground(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.charge_shape_gray));
            }
        }
    }
}
