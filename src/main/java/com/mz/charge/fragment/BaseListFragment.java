/*
 * Drives a paged list backed by one GET endpoint. onActivityCreated fetches the HttpTool and calls
 * onRefresh, which resets to page 1, while onLoadMore moves to the next page; both end in
 * findPage. findPage merges the subclass's putParams with pageNo and pageSize, shows a progress
 * bar and, on a code 200 reply, parses data.totalPage and data.datas into beanClass objects. Rows
 * live in the datas list, which is filled by the subclass's convert; a rejected or failed load
 * more steps pageNo back so the same page is asked for again.
 */
package com.mz.charge.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mz.charge.R;
import com.mz.charge.adapter.AllAdapter;
import com.mz.charge.adapter.ViewHold;
import com.mz.charge.utils.HttpTool;
import com.mz.charge.view.MyProssbar;
import com.mz.charge.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页列表页的基类：下拉刷新、上拉加载更多，列表为空时显示提示，首页加载失败时显示重新加载
 * 子类给出布局和接口，putParams 放入自己的查询参数，convert 填充条目
 */
public abstract class BaseListFragment<T> extends BaseFragment implements XListView.IXListViewListener {

    protected XListView lv_list;
    protected TextView tv_empty;
    private View no_wifi;// 无网络提示
    private MyProssbar prossbar;
    private HttpTool httpTool;
    /**
     * The page being requested, starting at 1. onRefresh resets it, onLoadMore advances it, and
     * findPage's error paths step it back.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Changed only in place (cleared and appended), so the adapter built with it and the row
     * binder keep seeing the same list.
     */
    private List<T> datas = new ArrayList<>();
    private AllAdapter<T> adapter;
    //页面布局、列表、空提示、条目布局、条目类型、接口地址
    private final int layoutId, listId, emptyId, itemLayoutId;
    private final Class<T> beanClass;
    private final String url;

    /**
     * Subclasses pass fixed resource ids, the row bean class and the endpoint from their no-arg
     * constructors. beanClass is needed because T is erased at runtime, so Gson could not
     * otherwise know the element type.
     */
    public BaseListFragment(int layoutId, int listId, int emptyId, int itemLayoutId, Class<T> beanClass, String url) {
        this.layoutId = layoutId;
        this.listId = listId;
        this.emptyId = emptyId;
        this.itemLayoutId = itemLayoutId;
        this.beanClass = beanClass;
        this.url = url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(layoutId, container, false);
        tv_empty = mView.findViewById(emptyId);
        lv_list = mView.findViewById(listId);
        // no_wifi and btn_sure are looked up by fixed ids, so every subclass layout must contain
        // them; a missing one gives null and a NullPointerException here or when findPage toggles
        // no_wifi.
        no_wifi = mView.findViewById(R.id.no_wifi);
        mView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();// 加载失败,点击尝试重新加载
            }
        });
        prossbar = new MyProssbar(getContext());
        lv_list.setXListViewListener(this);
        lv_list.setPullRefreshEnadle(true);
        // Load more starts off and is turned on only after a successful page reports further
        // pages.
        lv_list.setPullLoadMoreEnable(false);
        adapter = new AllAdapter<T>(getContext(), datas, itemLayoutId) {
            @Override
            public void convert(ViewHold hold, int position) {
                // Hands the bean at this row to the subclass's convert.
                BaseListFragment.this.convert(hold, datas.get(position));
            }
        };
        lv_list.setAdapter(adapter);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // httpTool must be set before the first onRefresh, because findPage calls it.
        httpTool = HttpTool.getInstance();
        onRefresh();
    }

    //子类的查询参数（页码之外）
    protected void putParams(Map<String, String> params) {
    }

    //填充一个条目
    protected abstract void convert(ViewHold hold, T bean);

    /**
     * 分页查询
     */
    private void findPage() {
        // Subclass parameters go in first, so pageNo and pageSize written afterwards replace any
        // keys with the same names.
        Map<String, String> params = new HashMap<>();
        putParams(params);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        prossbar.show(getContext());
        httpTool.getHttp(url, params, new HttpTool.HttpListener() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                prossbar.hiden();
                // The reply can arrive after the fragment is detached; returning here avoids
                // touching its views. The progress bar is hidden first so it never stays on
                // screen.
                if (!isAdded()) {
                    return;
                }
                // pageNo shows which gesture started the request: 1 means refresh, anything else
                // means load more.
                if (pageNo == 1) {
                    lv_list.stopRefresh();
                } else {
                    lv_list.stopLoadMore();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int totalPage = data.getInt("totalPage");
                        // getParameterized builds List<beanClass> at runtime, for example
                        // List<CommentBean> on the comment page, which a plain List<T> token
                        // cannot express.
                        List<T> beans = new Gson().fromJson(data.getString("datas"), TypeToken.getParameterized(List.class, beanClass).getType());
                        // A refresh replaces the rows; a load more appends to them.
                        if (pageNo == 1) {
                            datas.clear();
                        }
                        datas.addAll(beans);
                        adapter.notifyDataSetChanged();
                        // More pages remain while pageNo < totalPage. With totalPage 3, pages 1
                        // and 2 leave load more on and page 3 turns it off; totalPage 0 keeps it
                        // off.
                        lv_list.setPullLoadMoreEnable(pageNo < totalPage);
                        // The empty hint reflects the whole accumulated list, not just this page.
                        tv_empty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                        no_wifi.setVisibility(View.GONE);
                        lv_list.setVisibility(View.VISIBLE);
                    } else {
                        // Undoes onLoadMore's increment so the next load more asks for the same
                        // page again; page 1 stays at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        showMessgeShort(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed body or missing key only prints the stack trace, and the list
                    // keeps its current rows.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                prossbar.hiden();
                if (!isAdded()) {
                    return;
                }
                // A failed first page swaps the list for the no-network view, whose button retries
                // through onRefresh. A failed later page keeps the loaded rows and steps pageNo
                // back.
                if (pageNo == 1) {
                    lv_list.stopRefresh();
                    no_wifi.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    lv_list.setVisibility(View.GONE);
                } else {
                    lv_list.stopLoadMore();
                    pageNo--;
                }
                showMessgeShort("网络异常,请检查您的网络状态。");
            }
        });
    }

    //刷新
    @Override
    public void onRefresh() {
        // Resetting to 1 makes findPage clear the list and stop the pull-to-refresh header when
        // the reply arrives.
        pageNo = 1;
        findPage();
    }

    //加载
    @Override
    public void onLoadMore() {
        // Advances before requesting; findPage steps this back if the server rejects the page or
        // the request fails.
        pageNo++;
        findPage();
    }
}
