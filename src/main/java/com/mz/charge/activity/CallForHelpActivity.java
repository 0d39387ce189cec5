/*
 * Shows a help screen of rows, each tied to a fixed phone number, plus two links to further help
 * screens and a back control. onCreate inflates the layout and tints the status bar, then initView
 * looks up each clickable view and registers the activity as their one shared listener. onClick
 * switches on the clicked view's id to close the screen, start another activity, or hand a number
 * to openTel.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.charge.R;
import com.mz.charge.utils.StatusBarUtil;

public class CallForHelpActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvhelpback;
    private TextView tvreadmorespecial;
    private LinearLayout ll110;
    private LinearLayout ll119;
    private LinearLayout ll120;
    private LinearLayout ll122;
    private TextView tvreadmorecommon;
    LinearLayout ll95500;
    LinearLayout ll95518;
    LinearLayout ll95511;
    LinearLayout ll4008181010;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_for_help);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.appTheme));
        // initView must run after setContentView, because findViewById searches the inflated
        // layout and would return null before it, making the setOnClickListener calls throw.
        initView();
    }

    private void initView() {
        tvhelpback = findViewById(R.id.tv_help_back) ;
        tvreadmorespecial = findViewById(R.id.tv_read_more_special);
        ll110 = findViewById(R.id.ll_110);
        ll119 = findViewById(R.id.ll_119);
        ll120 = findViewById(R.id.ll_120);
        ll122 = findViewById(R.id.ll_122);
        tvreadmorecommon = findViewById(R.id.tv_read_more_common);
        ll95500 = findViewById(R.id.ll_95500);
        ll95518 = findViewById(R.id.ll_95518);
        ll95511 = findViewById(R.id.ll_95511);
        ll4008181010 = findViewById(R.id.ll_4008181010);
        // With one listener for all eleven views, onClick tells them apart only by view id.
        tvhelpback.setOnClickListener(this);
        tvreadmorespecial.setOnClickListener(this);
        ll110.setOnClickListener(this);
        ll119.setOnClickListener(this);
        ll120.setOnClickListener(this);
        ll122.setOnClickListener(this);
        tvreadmorecommon.setOnClickListener(this);
        ll95500.setOnClickListener(this);
        ll95518.setOnClickListener(this);
        ll95511.setOnClickListener(this);
        ll4008181010.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id matching no case falls through with no action, since there is no default branch.
        switch (v.getId()){
            case R.id.tv_help_back:
                finish();
                // Called right after finish: 0 gives the screen underneath no entering animation,
                // while translet_out animates this one leaving.
                overridePendingTransition(0, R.anim.translet_out);
                break;
            case R.id.tv_read_more_special:
                startActivity(new Intent(this,SpecialHelpActivity.class));
                break;
            case R.id.ll_110:
                openTel("110");
                break;
            case R.id.ll_119:
                openTel("119");
                break;
            case R.id.ll_120:
                openTel("120");
                break;
            case R.id.ll_122:
                openTel("122");
                break;
            case R.id.tv_read_more_common:
                startActivity(new Intent(this,CommonHelpActivity.class));
                break;
            case R.id.ll_95500:
                openTel("95500");
                break;
            case R.id.ll_95518:
                openTel("95518");
                break;
            case R.id.ll_95511:
                openTel("95511");
                break;
            case R.id.ll_4008181010:
                openTel("4008181010");
                break;
        }
    }
    /**
     * Builds a tel: URI, for example "110" becomes "tel:110". ACTION_DIAL opens the dialer with
     * the number filled in but does not place the call. If no installed app handles it,
     * startActivity throws ActivityNotFoundException.
     */
    private void openTel(String phoneNum) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }
}
