// Stand-in for the WeChat SDK (billing): the wallet app's answer; errCode 0 = done, -1 = failed, -2 = cancelled.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
