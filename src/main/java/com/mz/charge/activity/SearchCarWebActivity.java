/*
 * Shows the traffic violation query page under ContactString.ROOT_URL instead of reading a "data"
 * extra.
 */
package com.mz.charge.activity;

import com.mz.charge.bean.URL;
import com.mz.charge.utils.ContactString;

/**
 * 违章查询
 */
public class SearchCarWebActivity extends ClientWebActivity {

    @Override
    protected URL getData() {
        return new URL(ContactString.ROOT_URL + "illegal/index.html", "违章查询");
    }
}
