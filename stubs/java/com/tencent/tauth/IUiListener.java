// Stand-in for the QQ SDK (com.tencent.tauth): the answer of a QQ share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
