/*
 * Two view helpers: one copies plain text to the system clipboard through an Activity, and one
 * sizes a ListView tall enough to show every row at once by measuring each row the adapter builds.
 */
package com.mz.charge.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 剪贴板和 ListView 高度工具
 */
public class Utility {

    /**
     * 复制文字到剪贴板
     */
    public static void copy(Activity activity, String text) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * ScrollView 中的 ListView：把高度设为所有条目高度与分割线之和
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the height is left unchanged.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view asks the adapter to build a row for each position.
            View item = adapter.getView(i, null, listView);
            // UNSPECIFIED in both directions lets each row report its natural height,
            // unconstrained by the list's size.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows. For example, three rows of 40px with a 2px divider and
        // 5px padding at top and bottom give 120 + 2*2 + 10 = 134. An empty adapter gives just the
        // padding, because max keeps the divider count at 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
