// Plain stand-in for the WeChat open SDK (a sign-in service, not rebuilt here).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
