/*
 * Stand-in for the WeChat SDK: a request to WeChat, which the stand-in API hands over as extras.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public abstract void toBundle(Bundle bundle);
}
