/* Stand-in for the WeChat SDK (WeChat is not here): a request sent to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
