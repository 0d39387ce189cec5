/*
 * A numeric keypad laid out as a 12-cell GridView, backed by a fixed KEYS array whose index is the
 * grid position. The adapter disables the blank cell so it cannot be tapped, paints it a flat
 * colour instead of the key background, and uses smaller text for the delete cell. The view
 * handles no taps itself: a host such as PasswordView sets the grid's item listener and reads the
 * pressed key with getKey.
 */
package com.mz.charge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.charge.R;

/**
 * 数字键盘：1-9、空、0、删除。
 */
public class VirtualKeyboardView extends LinearLayout {
    /** 第10格(位置9)为空，第12格(位置11)为删除 */
    public static final int POSITION_EMPTY = 9;
    public static final int POSITION_DELETE = 11;
    /**
     * The index is the grid position, so POSITION_EMPTY and POSITION_DELETE must stay in step with
     * this order.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private RelativeLayout layoutBack;
    private GridView gridView;

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.keyboard_view, this);
        layoutBack = findViewById(R.id.keyboard_back);
        gridView = findViewById(R.id.keyboard_grid);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return KEYS.length;
            }

            @Override
            public Object getItem(int position) {
                return KEYS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            // Returning false makes the grid ask isEnabled for each cell, which is how the blank
            // cell becomes unclickable.
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                // Only the blank cell is disabled; delete stays enabled so it reaches the item
                // listener.
                return position != POSITION_EMPTY;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, so the text size and the background are set on every
                // call. That leaves nothing behind from the position the cell showed before.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyboard_item, parent, false);
                }
                TextView key = convertView.findViewById(R.id.keyboard_key);
                key.setText(KEYS[position]);
                key.setTextSize(position == POSITION_DELETE ? 16 : 22);
                if (position == POSITION_EMPTY) {
                    key.setBackgroundColor(0xFFE8E8E8);
                } else {
                    key.setBackgroundResource(R.drawable.keyboard_key_bg);
                }
                return convertView;
            }
        });
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    public GridView getGridView() {
        return gridView;
    }

    /** 按键上的字符(数字、空格为""、删除键为"删除") */
    public String getKey(int position) {
        return KEYS[position];
    }
}
