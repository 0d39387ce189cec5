/*
 * Shows the shop page under ContactString.ROOT_URL instead of reading a "data" extra.
 */
package com.mz.charge.activity;

import com.mz.charge.bean.URL;
import com.mz.charge.utils.ContactString;

/**
 * 商城
 */
public class SupermarketWebActivity extends ClientWebActivity {

    @Override
    protected URL getData() {
        return new URL(ContactString.ROOT_URL + "shop/index.html", "商城");
    }
}
