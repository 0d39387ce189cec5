/*
 * Shows the signed-in user's cards in a list, with a separate panel for when there are none, and
 * lets each card open recharge, record or password-update screens. Each onResume calls
 * getCardList, which fetches the list over HTTP with the user id from MyApplication.user. On
 * success it swaps the contents of the shared data list and rebuilds the adapter through
 * initListView. The adapter's convert chooses each row's background, visible sections and click
 * handlers from the card's status string. The progress bar is shown only on the first resume and
 * is hidden when a response or failure arrives.
 */
package com.mz.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.adapter.AllAdapter;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.base.MyApplication;
import com.mz.charge.bean.CardBean;
import com.mz.charge.bean.CardData;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.utils.StatusBarUtil;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.wxapi.CardRechargeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagementCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvback;
    private TextView tvaddcard;
    private LinearLayout llbindingcard;
    private ListView list_card;

    private MyProssbar prossbar;
    /**
     * Backing list shared by the adapter and getCardList; it is cleared and refilled in place on
     * every successful load.
     */
    private List<CardBean> data = new ArrayList<>();
    private AllAdapter<CardBean> adapter;
    /**
     * True until the first onResume, so the blocking progress bar appears only on the initial load
     * and later refreshes run silently.
     */
    private boolean isFirst = true;
    private HttpTool httpTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_card);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.appTheme));
        httpTool=HttpTool.getInstance();
        prossbar=new MyProssbar(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            prossbar.show(this);
            isFirst=false;
        }
        // Called on every resume rather than once in onCreate, so the list reloads after returning
        // from binding, recharging or changing a password.
        getCardList();
    }

    /**
     * Builds a new adapter over the current data list each time it is called; getCardList calls it
     * after every successful load.
     */
    private void initListView(){

        adapter=new AllAdapter<CardBean>(this,data,R.layout.adapter_card_item) {
            @Override
            public void convert(ViewHold hold, final int posion) {
                CardBean cardBean = data.get(posion);
                hold.setText(R.id.tv_state,cardBean.getStatusName());
                // Groups the card code as the first three 4-character blocks plus the last four
                // characters. For example "1234567890123456" becomes "1234 5678 9012 3456". A code
                // shorter than 12 characters makes substring throw
                // StringIndexOutOfBoundsException. For a 14-character code the last group repeats
                // characters 10 and 11.
                String num=cardBean.getCardCode().substring(0,4)
                        +" "+cardBean.getCardCode().substring(4,8)
                        +" "+cardBean.getCardCode().substring(8,12)
                        +" "+cardBean.getCardCode().substring(cardBean.getCardCode().length()-4,cardBean.getCardCode().length());
                hold.setText(R.id.tv_num,num);
                hold.setText(R.id.tv_price,cardBean.getAmount());
                hold.setText(R.id.tv_zong,cardBean.getTicketAmount());
                hold.setText(R.id.tv_total,cardBean.getTotalAmount());
                // Prefixes the status name with "此卡" ("this card") for the banner in ll_guaishi,
                // which only statuses "0" and "2" make visible.
                hold.setText(R.id.tv_guaishi,"此卡"+cardBean.getStatusName());
                // The status is compared as a string. Only "0", "1" and "2" change the row, and
                // any other value leaves the views as the layout or a previously bound row set
                // them. "0" and "2" show ll_guaishi and hide the recharge and update controls,
                // differing in background and in how they treat ll_chong. Only "1" shows those
                // controls and registers click handlers.
                switch (cardBean.getStatus()){
                    case "0":
                        hold.setViewBackgroudDrawable(R.id.rl_bg,getResources().getDrawable(R.drawable.home_eydz_02));
                        hold.setViewAble(R.id.ll_guaishi);
                        hold.setViewGone(R.id.tv_recharge);
                        hold.setViewGone(R.id.ll_update);
                        hold.setViewGone(R.id.ll_chong);
                        break;
                    case "1":
                        hold.setViewAble(R.id.ll_chong);
                        hold.setViewGone(R.id.ll_guaishi);
                        hold.setViewAble(R.id.tv_recharge);
                        hold.setViewAble(R.id.ll_update);
                        hold.setViewBackgroudDrawable(R.id.rl_bg,getResources().getDrawable(R.drawable.home_eydz_01));
                        // Each handler reads data.get(posion) when clicked, not when bound, so it
                        // uses whatever the list holds at that index at tap time.
                        hold.setOnclicLitner(R.id.tv_recharge, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(ManagementCardActivity.this,CardRechargeActivity.class);
                                // Passes the card's id and current amount so the recharge screen
                                // knows which card to top up.
                                intent.putExtra("cardId",data.get(posion).getId());
                                intent.putExtra("amount",data.get(posion).getAmount());
                                startActivity(intent);
                            }
                        });
                        hold.setOnclicLitner(R.id.tv_card, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(ManagementCardActivity.this,CardRecordActivity.class);
                                intent.putExtra("cardId",data.get(posion).getId());
                                startActivity(intent);
                            }
                        });
                        hold.setOnclicLitner(R.id.ll_update, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(ManagementCardActivity.this,UpdateCardPasswordActivity.class);
                                intent.putExtra("cardId",data.get(posion).getId());
                                // The update-password screen receives id, phone and full card
                                // code; the code is passed unformatted, not in the grouped display
                                // form.
                                intent.putExtra("phone",data.get(posion).getPhone());
                                intent.putExtra("cardCode",data.get(posion).getCardCode());
                                startActivity(intent);
                            }
                        });
                        break;
                    case "2":
                        hold.setViewGone(R.id.ll_chong);
                        hold.setViewAble(R.id.ll_guaishi);
                        hold.setViewGone(R.id.tv_recharge);
                        hold.setViewGone(R.id.ll_update);
                        hold.setViewBackgroudDrawable(R.id.rl_bg,getResources().getDrawable(R.drawable.home_eydz_01));
                        break;
                }
            }
        };
        // The notifyDataSetChanged after setAdapter is redundant for a fresh adapter, but it does
        // no harm.
        list_card.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void getCardList(){

        Map<String,String> prams=new HashMap<>();
        // The only request parameter is the signed-in user's id; MyApplication.user must be set
        // before this screen resumes.
        prams.put("userId", MyApplication.user.getId());
        Log.v("id", MyApplication.user.getId());
        httpTool.getHttp("http://www.backend.example/rest/card/showRealCard", prams, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.v("ccc", response.result);
                // The spinner is hidden before parsing, so it closes even when parsing fails or
                // the list is null.
                if(prossbar.isShowing()){
                    prossbar.hiden();
                }
                CardData cardData=null;
                try {
                    // A malformed body is caught here and leaves cardData null, which is reported
                    // to the user the same way as a network failure.
                    cardData=new Gson().fromJson(response.result, CardData.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if(cardData==null){
                    Toast.makeText(ManagementCardActivity.this,"网络异常,请检查您的网络状态。",Toast.LENGTH_SHORT).show();
                    return;
                }
                List<CardBean> cardBeens = cardData.getData();
                // A response whose data field is null changes nothing: the previous list and panel
                // visibility stay on screen.
                if(cardBeens!=null){
                    // An empty list shows the "bind a card" panel and hides the list; any cards
                    // reverse that.
                    if(cardBeens.size()==0){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                llbindingcard.setVisibility(View.VISIBLE);
                                list_card.setVisibility(View.GONE);
                            }
                        });

                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                llbindingcard.setVisibility(View.GONE);
                                list_card.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    // Replaces rather than appends, so repeated resumes never duplicate cards.
                    data.clear();
                    data.addAll(cardBeens);
                    initListView();
                }

            }
            @Override
            public void onFailure(HttpException httpException, String string) {
                // On failure the spinner is hidden and the same network-error toast is shown; the
                // existing list is left as it was.
                if(prossbar.isShowing()){
                    prossbar.hiden();
                }
                Toast.makeText(ManagementCardActivity.this,"网络异常,请检查您的网络状态。",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView(){
        tvback= findViewById(R.id.tv_back);
        llbindingcard= findViewById(R.id.ll_binding_card);
        tvaddcard= findViewById(R.id.tv_add_card);
        list_card= findViewById(R.id.list_card);
        //返回
        tvback.setOnClickListener(this);
        //添加卡
        tvaddcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                // Called right after finish so the closing screen plays translet_out with no enter
                // animation for the screen beneath.
                overridePendingTransition(0,R.anim.translet_out);
                break;
            case R.id.tv_add_card:
                // A newly bound card appears when this screen resumes, because onResume always
                // reloads the list.
                startActivity(new Intent(this,BindingCardActivity.class));
                break;
        }
    }
}
