/*
 * Checks text typed into EditText fields: whether every given field holds non-blank text, and
 * whether one field holds an eleven-digit mobile number.
 */
package com.mz.charge.utils;

import android.widget.EditText;

/**
 * 输入框检查
 */
public class StringUtils {

    /**
     * 所有输入框去掉首尾空格后都不为空时返回 true
     */
    public static boolean isEidtextnull(EditText... editTexts) {
        // With no fields passed, the loop never runs and the method returns true.
        for (EditText et : editTexts) {
            if (et.getText().toString().trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否为 11 位手机号（1[3-9] 开头）
     */
    public static boolean isMoblieNumber(EditText editText) {
        // matches needs the whole trimmed string to fit the pattern, so "13812345678 " passes
        // after trim but "+8613812345678" fails.
        return editText.getText().toString().trim().matches("1[3-9]\\d{9}");
    }
}
