/*
 * Hosts the four bottom tabs and checks for an app update at start. onCreate reads an optional
 * start tab index, builds the charge, scanning, find and mine fragments in that order, and hands
 * them with the radio group to FragmentAdapter. checkVersion fetches the server version and
 * downloads a newer APK, showing progress in an update bar. The APK is installed only if it has
 * this app's package name and the same signing certificates. A second back press within two
 * seconds finishes and exits the process.
 */
package com.mz.charge.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.adapter.FragmentAdapter;
import com.mz.charge.fragment.ChargeFragment;
import com.mz.charge.fragment.FindFragment;
import com.mz.charge.fragment.MineFragment;
import com.mz.charge.fragment.ScanningFragment;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.version.ApkUtils;
import com.mz.charge.version.InstallUtils;
import com.mz.charge.version.VersionData;
import com.mz.charge.version.VersionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 功能：Activity
 * 如果用户点击返回键，两秒内再次点击则退出程序并且关闭当前Activity
 * 加入了检测版本更新
 */
public class MainActivity extends CheckPermissionsActivity {

    //添加框架
    public RadioGroup bottomselect;
    /**
     * Its id is passed to FragmentAdapter as the place where tab fragments go.
     */
    FrameLayout content;

    private RadioButton footercharge;
    private RadioButton footerscanning;
    private RadioButton footerfind;
    private RadioButton footerme;
    private ArrayList<Fragment> mFragments;
    private FragmentAdapter mAdapter;
    /**
     * Tab to open first, from the "index" extra; 0, the charge tab, when absent.
     */
    private int index;//接收传过来的index


    /**
     * Time of the last back press that showed the prompt. Starting at 0 makes the first press
     * always show it.
     */
    private long oldTime = 0;
    private long currentime = 0;

    private HttpTool httpTool;
    private LinearLayout ll_update;
    private ProgressBar progressBar;
    private TextView tv_progress;
    /**
     * File name given to InstallUtils for the downloaded APK.
     */
    public static final String APK_NAME = "charge";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        index = getIntent().getIntExtra("index", 0);
        initView();
        //检查版本更新
        checkVersion();

    }


    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        tv_progress = findViewById(R.id.tv_progress);
        ll_update = findViewById(R.id.ll_update);

        content = findViewById(R.id.content);
        footercharge = findViewById(R.id.footer_charge);
        footerscanning = findViewById(R.id.footer_scanning);
        footerfind = findViewById(R.id.footer_find);
        footerme = findViewById(R.id.footer_me);


        bottomselect = findViewById(R.id.bottom_select);

        addFragment();
        // The adapter receives the fragment list, container, radio group and start index; the list
        // order must match the tab positions used by showIndex.
        mAdapter = new FragmentAdapter(this, mFragments, R.id.content, bottomselect, index);
    }

    private void addFragment() {
        mFragments = new ArrayList<Fragment>();
        ChargeFragment mChargeFragment = new ChargeFragment();
        ScanningFragment mScanningFragment = new ScanningFragment();
        FindFragment mFindFragment = new FindFragment();
        MineFragment mMineFragment = new MineFragment();
        // Positions 0 to 3 are charge, scanning, find and mine, matching the cases in showIndex.
        mFragments.add(mChargeFragment);
        mFragments.add(mScanningFragment);
        mFragments.add(mFindFragment);
        mFragments.add(mMineFragment);
    }

    /**
     * 检测版本更新
     */
    private void checkVersion() {
        httpTool = HttpTool.getInstance();

        httpTool.getHttp("http://api.charge.example/rest/showAppVersion", new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    VersionData mVersionData = new Gson().fromJson(responseInfo.result, VersionData.class);
                    // Any exception in parsing or comparing, including a missing data object, is
                    // caught below, and the check ends with no update shown.
                    if (mVersionData != null) {
                        VersionInfo mVersionInfo = mVersionData.getData();
                        int clientVersionCode = ApkUtils.getVersionCode(MainActivity.this);
                        int serverVersionCode = mVersionInfo.getAppVersion();

                        // Updates only when the server code is strictly greater: installed 5 with
                        // server 6 downloads, while 6 and 6 does nothing.
                        if (clientVersionCode < serverVersionCode) {
                            InstallUtils utils = new InstallUtils(MainActivity.this,
                                    mVersionInfo.getAppUrl(), APK_NAME, new InstallUtils.DownloadCallBack() {
                                @Override
                                public void onStart() {
                                    tv_progress.setText("0%");
                                    progressBar.setProgress(0);
                                    ll_update.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onComplete(String path) {
                                    // The downloaded file is installed only after
                                    // isSignedLikeThisApp confirms it; otherwise the update bar is
                                    // hidden and the file is not installed.
                                    if (!isSignedLikeThisApp(path)) {
                                        ll_update.setVisibility(View.GONE);
                                        return;
                                    }
                                    // The provider authority is built from the package name, so it
                                    // follows any change of application id.
                                    InstallUtils.installAPK(MainActivity.this, path, getPackageName() + ".fileprovider", new InstallUtils.InstallCallBack() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onFail(Exception e) {
                                        }
                                    });
                                    // The bar is set to 100% and hidden right after the install
                                    // call, without waiting for its callbacks.
                                    tv_progress.setText("100%");
                                    progressBar.setProgress(100);
                                    ll_update.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoading(long total, long current) {
                                    // Integer percentage in long arithmetic; multiplying before
                                    // dividing keeps precision. For example, 512 of 2048 bytes
                                    // gives 51200 / 2048 = 25.
                                    tv_progress.setText((int) (current * 100 / total) + "%");
                                    progressBar.setProgress((int) (current * 100 / total));
                                    ll_update.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFail(Exception e) {
                                }
                            });
                            utils.downloadAPK();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, so a failed check stays silent.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    /**
     * Returns true only when the archive can be read, declares this app's package name and has a
     * non-empty signature set equal to the installed one. Comparing HashSets ignores order and
     * duplicates. Any exception, such as an unreadable file, returns false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An empty archive set is rejected, since it would otherwise equal an empty installed
            // set.
            if (installed.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 显示各自的fragment
     *
     * @param index
     */
    public void showIndex(int index) {
        // Each case checks the footer button for that tab position; positions outside 0 to 3
        // change nothing.
        switch (index) {
            case 0://充电
                footercharge.setChecked(true);
                break;
            case 1://扫码
                footerscanning.setChecked(true);
                break;
            case 2://发现
                footerfind.setChecked(true);
                break;
            case 3://我的
                footerme.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * 1.连续两次点击退出程序
     * 2.但在2秒内没有点击第二次则不退出
     */
    @Override
    public void onBackPressed() {
        // A first press at time t stores t and shows the prompt. A second press before t + 2000 ms
        // exits, for example at t + 1500. A press at t + 2000 or later counts as a new first
        // press.
        currentime = System.currentTimeMillis();
        if (currentime - oldTime >= 2000) {
            oldTime = currentime;
            Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
        } else {
            finish();
            // Ends the whole process after finishing, not just this activity.
            System.exit(0);
        }
    }


}
