// Stand-in for the WeChat SDK (billing): a request to the wallet app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
