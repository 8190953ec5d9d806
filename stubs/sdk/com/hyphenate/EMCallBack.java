// Stand-in for the Hyphenate IM SDK (sign-in/IM service): the result of a call such as login.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
