package com.mz.charge.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mz.charge.R;

/**
 * Desc 类描述：ListView 的ViewHold 类 （MVC  中的V ）
 */
public class ViewHold {

    /**
     * Holder for one list row. It is created with its row view and stored as that view's tag, so a
     * recycled row brings its own holder and view cache back with it.
     */
    private View mConvertView;
    private SparseArray<View> mViews = new SparseArray<View>();   //用来存储相应条目 中的 各个控件
    private int postion;
    private Context mContext;

    //listView  中 viewHold  中的 构造方法 用来 对控件进行初始化
    private ViewHold(Context context, ViewGroup parent, int layoutId, int postion) {

        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // getViewHold reads this tag back when a row is reused, so nothing else may overwrite the
        // row view's tag, or the cast there fails.
        mConvertView.setTag(this);
        mContext = context;
    }

    //用来返回 一个  viewhold   如果 有缓存 直接用 .. 没有重新创建  同时把他返回 ***

    /**
     * @param context     context
     * @param converview  原始的converview
     * @param viewgroup   parent
     * @param laoutId     item 布局文件的 id
     * @param postion     此条目相应的位置
     */
    public static ViewHold getViewHold(Context context, View converview, ViewGroup viewgroup, int laoutId, int postion) {

        //如果已经有缓存 直接利用 ...
        if (converview == null) {
            return new ViewHold(context, viewgroup, laoutId, postion);
        } else {

            // On reuse the layoutId argument is ignored, so a list that mixes item layouts must
            // not pass a row of one layout to a call for another.
            return (ViewHold) converview.getTag();
        }

    }


    //根据 控件的 id --->获取到此控件 空间
    public <T extends View> T getView(int viewId) {
        // Caches lookups by id, so findViewById walks the row's tree only once per id. An id that
        // is not in the layout stores null, so every later call searches again and the setters
        // below throw NullPointerException.
        View view = mViews.get(viewId);

        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);

        }
        // Unchecked cast: T is taken from the caller's assignment, so asking for the wrong widget
        // type fails with ClassCastException at the caller, not here.
        return (T) view;

    }

    //获取到 当前条目的 布局
    public View getConverView() {
        return mConvertView;

    }


    //以下的方法 是 设置控件的属性值 的 一些列方法
    //给相应的控件 设置文本  并将控件返回出去
    public ViewHold setText(int id, String str) {
        // Every setter returns this so calls can be chained. Rows are recycled, so a property set
        // here stays on the view until a later bind sets it again.
        TextView tv = getView(id);
        tv.setText(str);
        return this;
    } //给相应的控件 设置文本  并将控件返回出去

    public ViewHold setText(int id, String str, View.OnClickListener listener) {
        TextView tv = getView(id);
        tv.setText(str);
        tv.setOnClickListener(listener);
        return this;
    }

    //给相应的控件 设置 静态图片  并将控件返回出去
    public ViewHold setImageId(int id, int drawableId) {
        ImageView iv = getView(id);
        iv.setImageResource(drawableId);
        return this;
    }

    public ViewHold setViewBg(int id, int resId) {
        View view = getView(id);
        view.setBackgroundResource(resId);
        return this;
    }

    public ViewHold setViewBackgroud(int id, int color) {
        View view = getView(id);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHold setViewBackgroudDrawable(int id, Drawable drawble) {
        View view = getView(id);
        view.setBackground(drawble);
        return this;
    }

    //给相应的控件 设置文字的颜色  并将控件返回出去
    public ViewHold setTextViewColor(int id, int color) {
        TextView tv = getView(id);
        tv.setTextColor(color);
        return this;
    }

    //给相应 chebo'x  设置 文字  并将其返回出去
    public ViewHold setChecBox(int id, String str) {
        CheckBox tv = getView(id);
        tv.setText(str);
        return this;
    }

    //给相应的控件 设置 网络图片   并将控件返回出去
    public ViewHold setImageUrl(int id, String url) {
        ImageView tv = getView(id);
        // A null url shows the placeholder without starting a network load.
        if (url == null) {
            tv.setImageResource(R.drawable.pile_placeholder);
        } else {
            // url is appended straight to the fixed server prefix, so it must be a path starting
            // with "/", e.g. "/a.png" gives prefix + "/a.png". The placeholder also shows while
            // loading and after a failed load.
            Glide.with(mContext).load("http://charge.example/admin" + url).placeholder(R.drawable.pile_placeholder).error(R.drawable.pile_placeholder).into(tv);

        }
        return this;
    }

    public ViewHold setHtmlText(int id, String html) {
        TextView tv = getView(id);

        tv.setText(Html.fromHtml(html));
        return this;
    }

    //给相应的控件 设置 隐藏   并将控件返回出去
    public ViewHold setViewGone(int... ids) {
        // An empty id list changes nothing. GONE also gives up the view's layout space, unlike
        // INVISIBLE.
        for (int id : ids) {
            getView(id).setVisibility(View.GONE);
        }
        return this;
    }


    //批量给相应的控件 设置 显示   并将控件返回出去
    public ViewHold setViewAble(int... ids) {
        for (int id : ids) {
            getView(id).setVisibility(View.VISIBLE);
        }
        return this;
    }

    //单个控件 设置 显示   并将控件返回出去
    public ViewHold setViewVisibity(int id) {
        getView(id).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Same effect as setViewBackgroud.
     */
    public ViewHold setViewColor(int id, int color) {
        getView(id).setBackgroundColor(color);
        return this;
    }


    //给相应的控件  设置 点击事件
    public ViewHold setOnclicLitner(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;

    }

    //给相应的checkbox 设置 选中
    public ViewHold setChecked(int id, boolean check) {
        CheckBox cb = getView(id);
        cb.setChecked(check);
        return this;

    }

    //给相应的控件  设置 是否以点击的状态
    public ViewHold setClickable(int id, boolean clickable) {

        getView(id).setClickable(clickable);
        return this;
    }


    //返回相应的 控件 供外部调用 ...
    public View getViewById(int id) {

        return getView(id);
    }
}
