/*
 * Shows a full-screen countdown ring that opens MainActivity when it runs out or when the ring is
 * tapped. A Runnable re-posts itself every 250 ms, and each pass sends a RES message. The Handler
 * keeps its own index counter, updates the ring's progress and, once index passes total_wait_sec,
 * stops the loop and leaves. Both exits remove the pending Runnable before starting MainActivity,
 * so the loop stops re-posting.
 */
package com.mz.charge.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mz.charge.R;
import com.mz.charge.activity.MainActivity;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.IRingClick;
import com.mz.charge.view.RingTextView;

/**
 *启动倒计时界面，倒计时结束或点击后进入主界面
 */
public class AppStartActivity extends Activity {
    static final int RES = 0;
    RingTextView ring;
    /**
     * Counts ticks, not seconds: progress runs through index 0 to 12, and index 13 triggers the
     * exit, about 13 × 250 ms = 3.25 s after start.
     */
    int total_wait_sec = 12;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除状态栏设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_app_start);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white_color));
        ring=findViewById(R.id.ring);
        ring.setVisibility(View.VISIBLE);
        // Starts the tick loop. run() fires right away, so the first progress update does not wait
        // 250 ms.
        handler.post(resh);
        //点击跳过倒计时
        ring.setClick(new IRingClick() {
            @Override
            public void onClick(RingTextView ring) {
                handler.removeCallbacks(resh);
                startActivity(new Intent(AppStartActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.trans_next_int, R.anim.trans_next_out);
                finish();
            }
        });
    }
    Handler handler = new Handler(){
        int index = 0;
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case RES:
                    if (index > total_wait_sec){
                        handler.removeCallbacks(resh);
                        startActivity(new Intent(AppStartActivity.this, MainActivity.class));
                        overridePendingTransition(R.anim.trans_next_int, R.anim.trans_next_out);
                        finish();
                    }else {
                        ring.setProgress(total_wait_sec,index);
                    }
                    index++;
                    break;
                default:
                    break;
            }
        }
    };
    Runnable resh = new Runnable(){
        @Override
        public void run() {
            handler.sendEmptyMessage(RES);
            handler.postDelayed(resh,250);
        }
    };

    @Override
    protected void onDestroy() {
        // Leaving by back also ends the loop, so it no longer opens the main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
